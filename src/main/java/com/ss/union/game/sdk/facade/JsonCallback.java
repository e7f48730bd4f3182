/*
 * Adapts network-layer NetCallback events into RequestCallback calls for a RequestWrapper. Each
 * onNet* override casts the builder to OkHeadBuilder and forwards it to a matching handle* method.
 * That method first runs the base NetCallback behaviour and then notifies the user side. Start,
 * end and progress go straight to the callback after a null check, while success and error are
 * routed through the wrapper's backend together with the wrapper's request object and the
 * callback.
 */
package com.ss.union.game.sdk.facade;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.net.builder.RequestCallback;

import org.json.JSONObject;

class JsonCallback extends NetCallback {
    /**
     * Supplies both the backend used for dispatch and the request object reported to the callback.
     */
    final RequestWrapper wrapper;
    /**
     * May be null; the start, end and progress paths then skip it.
     */
    final RequestCallback callback;

    JsonCallback(RequestWrapper wrapper, RequestCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onNetStart(NetBuilder builder) {
        // The builder must be an OkHeadBuilder or the cast throws ClassCastException; the same
        // holds for every override here.
        handleStart((OkHeadBuilder) builder);
    }

    @Override
    public void onNetEnd(NetBuilder builder) {
        handleEnd((OkHeadBuilder) builder);
    }

    @Override
    public void onNetError(NetBuilder builder, NetResponse response) {
        handleError((OkHeadBuilder) builder, response);
    }

    @Override
    public void onNetProgress(NetBuilder builder, float progress, float current, float total) {
        handleProgress((OkHeadBuilder) builder, progress, current, total);
    }

    @Override
    public void onNetSuccess(NetBuilder builder, NetResponse response) {
        handleSuccess((OkHeadBuilder) builder, response);
    }

    public void handleError(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetError(builder, response);
        wrapper.backend.dispatchError(wrapper.self, response, callback);
    }

    public void handleEnd(OkHeadBuilder builder) {
        super.onNetEnd(builder);
        if (callback != null) {
            callback.onEnd(wrapper.self);
        }
    }

    public void handleStart(OkHeadBuilder builder) {
        super.onNetStart(builder);
        if (callback != null) {
            callback.onStart(wrapper.self);
        }
    }

    public void handleSuccess(OkHeadBuilder builder, NetResponse<JSONObject, OkHeadBuilder> response) {
        super.onNetSuccess(builder, response);
        wrapper.backend.dispatchSuccess(wrapper.self, response, callback);
    }

    public void handleProgress(OkHeadBuilder builder, float progress, float current, float total) {
        super.onNetProgress(builder, progress, current, total);
        if (callback != null) {
            callback.onProgress(wrapper.self, progress, current, total);
        }
    }
}
