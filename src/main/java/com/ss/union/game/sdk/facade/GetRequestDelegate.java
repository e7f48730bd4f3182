/*
 * Adapts the SDK's GET-style request builders onto one shared RequestWrapper. Each nested request
 * class builds its wrapper once, in its constructor, from the backend and the OkHeadBuilder, and
 * returns it from wrapper(). Every default method then forwards its call to that wrapper. Setters
 * return the request itself cast to T, so a chain of calls keeps the caller's concrete type, while
 * results and callbacks are retyped through raw casts so their request parameter reads as T.
 * Download adds two methods that reach past the wrapper to its builder and backend.
 */
package com.ss.union.game.sdk.facade;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResult;
import com.ss.union.game.sdk.net.builder.DownloadRequest;
import com.ss.union.game.sdk.net.builder.GetBuilder;
import com.ss.union.game.sdk.net.builder.GetRequest;
import com.ss.union.game.sdk.net.builder.RequestCallback;
import com.ss.union.game.sdk.net.builder.TraceRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

/**
 * GET, TRACE and download requests: each is a thin request type whose calls all go to one
 * RequestWrapper, which reports the outer request to callbacks and results.
 */
@SuppressWarnings("unchecked")
interface GetRequestDelegate<T extends GetBuilder> extends GetBuilder<T> {

    /**
     * Supplies the one object that holds this request's state; every default method reads and
     * writes through it, so it must return the same wrapper on each call for settings to carry
     * over between calls.
     */
    RequestWrapper wrapper();

    @Override
    default T setTag(Object value) {
        wrapper().setTag(value);
        // The unchecked cast holds because each implementer passes its own superclass as T, e.g. a
        // Get's setTag returns the Get itself as a GetRequest, so further setters can be chained
        // on it.
        return (T) this;
    }

    @Override
    default Object tag() {
        return wrapper().tag();
    }

    @Override
    default T setConnTimeout(int timeOutSecond) {
        wrapper().setConnTimeout(timeOutSecond);
        return (T) this;
    }

    @Override
    default T setWriteTimeout(int timeOutSecond) {
        wrapper().setWriteTimeout(timeOutSecond);
        return (T) this;
    }

    @Override
    default T setReadTimeout(int timeOutSecond) {
        wrapper().setReadTimeout(timeOutSecond);
        return (T) this;
    }

    @Override
    default T setUrl(String url) {
        wrapper().setUrl(url);
        return (T) this;
    }

    @Override
    default String getUrl() {
        return wrapper().getUrl();
    }

    @Override
    default T addHeader(String name, String value) {
        wrapper().addHeader(name, value);
        return (T) this;
    }

    @Override
    default Map<String, String> getHeaders() {
        return wrapper().getHeaders();
    }

    @Override
    default boolean isCommonHeaderEnabled() {
        return wrapper().isCommonHeaderEnabled();
    }

    @Override
    default T setCommonHeaderEnabled(boolean enabled) {
        wrapper().setCommonHeaderEnabled(enabled);
        return (T) this;
    }

    @Override
    default T addUrlParam(String name, String value) {
        wrapper().addUrlParam(name, value);
        return (T) this;
    }

    @Override
    default Map<String, String> getUrlParams() {
        return wrapper().getUrlParams();
    }

    @Override
    default boolean isCommonParamEnabled() {
        return wrapper().isCommonParamEnabled();
    }

    @Override
    default T setCommonParamEnabled(boolean enabled) {
        wrapper().setCommonParamEnabled(enabled);
        return (T) this;
    }

    @Override
    default HttpResponse<JSONObject, T> json() {
        // The raw cast changes only the declared type parameters; the wrapper's response object is
        // the one returned, with T standing for the outer request type.
        return (HttpResponse) wrapper().json();
    }

    @Override
    default HttpResponse<JSONArray, T> jsonArray() {
        return (HttpResponse) wrapper().jsonArray();
    }

    @Override
    default HttpResponse<String, T> stringResult() {
        return (HttpResponse) wrapper().stringResult();
    }

    @Override
    default HttpResponse<HttpResult, T> responseResult() {
        return (HttpResponse) wrapper().responseResult();
    }

    @Override
    default void setJsonArrayCallback(RequestCallback<JSONArray, T> callback) {
        // The callback goes in raw so the wrapper accepts it; its request argument is typed as T
        // only because the wrapper was built with the outer request.
        wrapper().setJsonArrayCallback((RequestCallback) callback);
    }

    @Override
    default void setJsonCallback(RequestCallback<JSONObject, T> callback) {
        wrapper().setJsonCallback((RequestCallback) callback);
    }

    @Override
    default void setResponseCallback(RequestCallback<HttpResult, T> callback) {
        wrapper().setResponseCallback((RequestCallback) callback);
    }

    @Override
    default void setStringCallback(RequestCallback<String, T> callback) {
        wrapper().setStringCallback((RequestCallback) callback);
    }

    @Override
    default T setAllowResponseNull(boolean allowNull) {
        wrapper().setAllowResponseNull(allowNull);
        return (T) this;
    }

    @Override
    default void setJsonHandler(RequestCallback<JSONObject, T> callback) {
        wrapper().setJsonHandler((RequestCallback) callback);
    }

    final class Get extends GetRequest implements GetRequestDelegate<GetRequest> {
        private final RequestWrapper wrapper;

        Get(DefaultSdkBackend backend, OkHeadBuilder builder) {
            // Passing this lets the wrapper hand the outer request to callbacks and results;
            // wrapper() returns null until this assignment completes, so nothing run during
            // construction may call a forwarding method.
            wrapper = backend.wrap(builder, this);
        }

        @Override
        public RequestWrapper wrapper() {
            return wrapper;
        }
    }

    final class Trace extends TraceRequest implements GetRequestDelegate<TraceRequest> {
        private final RequestWrapper wrapper;

        Trace(DefaultSdkBackend backend, OkHeadBuilder builder) {
            // Same arrangement as Get, with TraceRequest as the type that setters return.
            wrapper = backend.wrap(builder, this);
        }

        @Override
        public RequestWrapper wrapper() {
            return wrapper;
        }
    }

    /** Downloads write the body into a file as it arrives; progress is reported on the way. */
    final class Download extends DownloadRequest implements GetRequestDelegate<DownloadRequest> {
        private final RequestWrapper wrapper;

        Download(DefaultSdkBackend backend, OkHeadBuilder builder) {
            wrapper = backend.wrap(builder, this);
        }

        @Override
        public RequestWrapper wrapper() {
            return wrapper;
        }

        /**
         * Bypasses the forwarding methods and uses the wrapper's builder directly, so the download
         * runs on the same builder that the setters configured.
         */
        @Override
        public void downloadTo(File file, RequestCallback<File, DownloadRequest> callback) {
            // The adapter only forwards each event, whatever the result type.
            wrapper.builder.download(file, new StringResponseCallback(wrapper, callback));
        }

        @Override
        public HttpResponse<File, DownloadRequest> downloadAsync(File destFile) {
            // Starts the download on the shared builder and has the backend wrap its result with
            // this request, so the returned response is tied to the Download and not to the
            // builder.
            return wrapper.backend.wrapResult(this, wrapper.builder.download(destFile));
        }
    }
}
