/*
 * Implements the HEAD request API by delegating every setter and getter to one OkHeadBuilder.
 * Setters return this wrapper so calls chain. Synchronous result methods pass the builder's raw
 * result to the backend for wrapping, together with the request object. Callback setters register
 * an adapter holding this wrapper and the user's callback on the matching builder method. The HTTP
 * method name comes from HeadRequest.
 */
package com.ss.union.game.sdk.facade;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.ss.union.game.sdk.net.builder.BaseRequest;
import com.ss.union.game.sdk.net.builder.HeadRequest;
import com.ss.union.game.sdk.net.builder.RequestCallback;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResult;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

class RequestWrapper extends HeadRequest {
    /**
     * Wraps synchronous results here; JsonCallback reaches it through this wrapper to dispatch
     * success and error.
     */
    final DefaultSdkBackend backend;
    /**
     * Holds all request state and must be non-null, because every method dereferences it.
     */
    final OkHeadBuilder builder;
    /**
     * The request object given to the backend and to callbacks; starts as this wrapper, typed as
     * the raw BaseRequest interface.
     */
    BaseRequest self = this;

    RequestWrapper(DefaultSdkBackend backend, OkHeadBuilder builder) {
        this.backend = backend;
        this.builder = builder;

    }

    @Override
    public HeadRequest setUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }

    @Override
    public HeadRequest setConnTimeout(int timeoutSeconds) {
        builder.timeoutConnSecond(timeoutSeconds);
        return this;
    }

    @Override
    public HeadRequest setCommonParamEnabled(boolean canUse) {
        builder.enableCommonParam(canUse);
        return this;
    }

    @Override
    public HeadRequest setAllowResponseNull(boolean allow) {
        builder.allowResponseNull(allow);
        return this;
    }

    @Override
    public HttpResponse<JSONObject, HeadRequest> json() {
        // Synchronous: the builder produces the JSON result, and the backend turns it into an
        // HttpResponse tied to self.
        return backend.wrapResult(self, builder.json());
    }

    @Override
    public HttpResponse<String, HeadRequest> stringResult() {
        return backend.wrapResult(self, builder.string());
    }

    @Override
    public HttpResponse<HttpResult, HeadRequest> responseResult() {
        // The full-response path goes through wrapResponse rather than wrapResult.
        return backend.wrapResponse(self, builder.response());
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    @Override
    public Object tag() {
        return builder.tag();
    }

    @Override
    public HeadRequest setWriteTimeout(int timeoutSeconds) {
        builder.timeoutWriteSecond(timeoutSeconds);
        return this;
    }

    @Override
    public HeadRequest addHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    @Override
    public HeadRequest addUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public HeadRequest setCommonHeaderEnabled(boolean canUse) {
        builder.enableCommonHeader(canUse);
        return this;
    }

    @Override
    public void setJsonArrayCallback(RequestCallback<JSONArray, HeadRequest> callback) {
        // Registration returns nothing, so this setter cannot be chained like the others.
        builder.jsonArray(new JsonArrayResponseCallback(this, callback));
    }

    @Override
    public HeadRequest setReadTimeout(int timeoutSeconds) {
        builder.timeoutReadSecond(timeoutSeconds);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

    @Override
    public void setJsonCallback(RequestCallback<JSONObject, HeadRequest> callback) {
        // setJsonCallback and setJsonHandler both register on builder.json; they differ only in
        // the adapter, JsonResponseCallback here and JsonCallback there.
        builder.json(new JsonResponseCallback(this, callback));
    }

    @Override
    public HttpResponse<JSONArray, HeadRequest> jsonArray() {
        return backend.wrapResult(self, builder.jsonArray());
    }

    @Override
    public void setResponseCallback(RequestCallback<HttpResult, HeadRequest> callback) {
        builder.response(new HeadResponseCallback(this, callback));
    }

    @Override
    public void setJsonHandler(RequestCallback<JSONObject, HeadRequest> callback) {
        // JsonCallback forwards start, end and progress directly and sends success and error
        // through the backend.
        builder.json(new JsonCallback(this, callback));
    }

    @Override
    public void setStringCallback(RequestCallback<String, HeadRequest> callback) {
        builder.string(new StringResponseCallback(this, callback));
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    @Override
    public HeadRequest setTag(Object object) {
        builder.tag(object);
        return this;
    }

    @Override
    public String getUrl() {
        return builder.url();
    }
}
