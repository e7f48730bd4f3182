package com.bytedance.sdk.adnet.game.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

/**
 * Replacement (stubs/) for the request library's shared client, written on OkHttp: the OkHttp
 * client, the base url that relative urls resolve against, and the headers and params every
 * builder may add.
 */
public final class NetClient {
    public final Map<String, String> commonHeaders = new ConcurrentHashMap<>();
    public final Map<String, String> commonParams = new ConcurrentHashMap<>();
    private volatile OkHttpClient okHttpClient = new OkHttpClient();
    private volatile HttpUrl baseUrl;

    public void init(String baseUrl, OkHttpClient okHttpClient) {
        this.baseUrl = baseUrl == null ? null : HttpUrl.get(baseUrl);
        this.okHttpClient = okHttpClient;
    }

    public OkHttpClient okHttpClient() {
        return okHttpClient;
    }

    /** An absolute url stands as it is; any other resolves against the base url. */
    public HttpUrl resolve(String url) {
        HttpUrl absolute = HttpUrl.parse(url);
        if (absolute != null || baseUrl == null) {
            return absolute;
        }
        return baseUrl.resolve(url);
    }

    /** Cancels every queued and running call. */
    public void cancelAll() {
        okHttpClient.dispatcher().cancelAll();
    }
}
