/*
 * OkHttp Dns that first asks ContextHolder to resolve the hostname with the configured host. It
 * falls back to the system resolver when that gives null or an empty list, and it never returns
 * null.
 */
package com.ss.union.game.sdk.net.dns;

import okhttp3.Dns;
import com.bytedance.sdk.dns.ContextHolder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义Dns
 */
public final class CustomDns implements Dns {
    private String host;

    public CustomDns(String host) {
        this.host = host;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> lookup = ContextHolder.getInstance().resolve(host, hostname);
        if (lookup == null || lookup.size() <= 0) {
            lookup = SYSTEM.lookup(hostname);
        }
        if (lookup == null) {
            lookup = new ArrayList<>();
        }
        return lookup;
    }
}
