package com.bytedance.sdk.adnet.game.http.req.base;

/**
 * Replacement (stubs/) for the request library's builder base type, which its callbacks receive.
 */
public abstract class NetBuilder {
}
