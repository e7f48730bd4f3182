/*
 * Abstract entry point, first initialised with an application Context and a base URL. It then
 * creates one request object per method for a given URL, cancels requests, and keeps factory-level
 * headers and params.
 */
package com.ss.union.game.sdk.net.builder;

import android.content.Context;

import java.util.Map;

public abstract class HttpRequestFactory {
    /**
     * 初始化
     */
    public abstract void init(Context application, String baseUrl);

    public abstract HeadRequest getHead(String url);
    public abstract DownloadRequest getDownload(String url);
    public abstract GetRequest getGet(String url);
    public abstract PostRequest getPost(String url);
    public abstract TraceRequest getTrace(String url);

    public abstract void cancel();

    public abstract void putHeader(String key, String value);
    public abstract void removeHeader(String key);
    public abstract Map<String, String> getHeaders();

    public abstract void putParam(String key, String value);
    public abstract Map<String, String> getParams();

}
