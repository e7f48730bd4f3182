package com.bytedance.sdk.dns;

import java.net.InetAddress;
import java.util.List;

/**
 * Stand-in (stubs/) for the HTTP-DNS client. No HTTP-DNS service can be reached here, so it has no
 * record for any host and every lookup falls back to the system resolver.
 */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();

    public static ContextHolder getInstance() {
        return INSTANCE;
    }

    /** The addresses the HTTP-DNS service of {@code host} gives for {@code hostname}; null: none. */
    public List<InetAddress> resolve(String host, String hostname) {
        return null;
    }
}
