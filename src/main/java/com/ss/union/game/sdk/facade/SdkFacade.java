/*
 * Routes every request-building and configuration call through one HttpRequestFactory, created
 * once at class load as a DefaultSdkBackend. Each verb method passes the endpoint to the matching
 * factory getter and returns its builder unchanged. Setup, cancellation and header or parameter
 * edits go to that same instance, so they share one backend object.
 */
package com.ss.union.game.sdk.facade;

import android.content.Context;

import com.ss.union.game.sdk.net.builder.DownloadRequest;
import com.ss.union.game.sdk.net.builder.GetRequest;
import com.ss.union.game.sdk.net.builder.HeadRequest;
import com.ss.union.game.sdk.net.builder.HttpRequestFactory;
import com.ss.union.game.sdk.net.builder.PostRequest;
import com.ss.union.game.sdk.net.builder.TraceRequest;

import java.util.Map;

// Static entry points that delegate to a shared request factory.
public class SdkFacade {
    /**
     * Being public, the instance can also be called directly, bypassing these wrappers; final only
     * stops the reference being replaced.
     */
    public static final HttpRequestFactory impl = new DefaultSdkBackend();

    public static DownloadRequest download(String endpoint) {
        return impl.getDownload(endpoint);
    }

    public static GetRequest get(String endpoint) {
        return impl.getGet(endpoint);
    }

    public static HeadRequest head(String endpoint) {
        return impl.getHead(endpoint);
    }

    public static PostRequest post(String endpoint) {
        return impl.getPost(endpoint);
    }

    public static TraceRequest trace(String endpoint) {
        return impl.getTrace(endpoint);
    }

    public static void init(Context context, String baseUrl) {
        impl.init(context, baseUrl);
    }

    /**
     * Maps to the factory's no-argument cancel().
     */
    public static void cancelAll() {
        impl.cancel();
    }

    public static Map<String, String> getHeaders() {
        return impl.getHeaders();
    }

    public static Map<String, String> getParams() {
        return impl.getParams();
    }

    public static void removeHeader(String name) {
        impl.removeHeader(name);
    }

    public static void putParam(String name, String value) {
        impl.putParam(name, value);
    }

    public static void putHeader(String name, String value) {
        impl.putHeader(name, value);
    }
}
