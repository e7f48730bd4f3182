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
     * One shared instance for the process, so init, headers and params set here apply to every
     * request any caller builds.
     */
    public static final HttpRequestFactory impl = new DefaultSdkBackend();

    public static DownloadRequest getConfig(String endpoint) {
        return impl.getDownload(endpoint);
    }

    public static GetRequest getTracker(String endpoint) {
        return impl.getGet(endpoint);
    }

    public static HeadRequest getReporter(String endpoint) {
        return impl.getHead(endpoint);
    }

    public static PostRequest getCache(String endpoint) {
        return impl.getPost(endpoint);
    }

    public static TraceRequest getStorage(String endpoint) {
        return impl.getTrace(endpoint);
    }

    public static void init(Context context, String baseUrl) {
        impl.init(context, baseUrl);
    }

    public static void reset() {
        impl.cancel();
    }

    /**
     * Returns the factory's headers, not its params; getExtras returns the params.
     */
    public static Map<String, String> getParams() {
        return impl.getHeaders();
    }

    public static Map<String, String> getExtras() {
        return impl.getParams();
    }

    public static void remove(String name) {
        impl.removeHeader(name);
    }

    /**
     * Calls putParam, whose absent-key behaviour depends on the factory, not this method's name.
     */
    public static void putIfAbsent(String name, String value) {
        impl.putParam(name, value);
    }

    public static void put(String name, String value) {
        impl.putHeader(name, value);
    }
}
