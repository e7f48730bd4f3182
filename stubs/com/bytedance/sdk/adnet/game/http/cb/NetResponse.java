package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

import java.util.List;
import java.util.Map;

/**
 * Replacement (stubs/) for the request library's result: the status code, the raw body text, the
 * parsed result, the response headers, and the exception of a failed request.
 */
public class NetResponse<T, B extends NetBuilder> {
    public final B builder;
    public final int code;
    public final String body;
    public final T result;
    public final Throwable exception;
    public final Map<String, List<String>> headers;

    public NetResponse(B builder, int code, String body, T result, Throwable exception,
                       Map<String, List<String>> headers) {
        this.builder = builder;
        this.code = code;
        this.body = body;
        this.result = result;
        this.exception = exception;
        this.headers = headers;
    }
}
