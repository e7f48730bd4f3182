/*
 * Forwards the network layer's events for a string-result request to a caller's RequestCallback.
 * Each overridden NetCallback hook casts the builder to OkHeadBuilder and calls the matching
 * notify method. That method runs the superclass handler before anything else and then reports to
 * the callback, if one exists, with requestWrapper.self as the request. Start and end carry only
 * that object, progress passes its figures through, and error and success carry the response
 * converted by the backend. PostRequestBuilder.setStringCallback creates one per registration.
 */
package com.ss.union.game.sdk.facade;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.net.builder.RequestCallback;

/**
 * The callback may be null; the notify methods then only run the superclass handlers, so the base
 * NetCallback behaviour is kept either way.
 */
class StringResponseCallback extends NetCallback {
    final RequestWrapper requestWrapper;
    final RequestCallback callback;
    StringResponseCallback(RequestWrapper requestWrapper, RequestCallback callback) {
        this.requestWrapper = requestWrapper;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        notifyEnd((OkHeadBuilder) netBuilder);
    }

    public void notifyStart(OkHeadBuilder netBuilder ) {
        super.onNetStart(netBuilder);
        if (callback != null) {
            callback.onStart(requestWrapper.self);
        }
    }

    @Override
    public void onNetError(NetBuilder netBuilder, NetResponse netResponse) {
        // The raw NetResponse is handed unchecked to the String-typed notifyError, so its payload
        // type is not verified at this point.
        notifyError((OkHeadBuilder) netBuilder, netResponse);
    }

    @Override
    public void onNetProgress(NetBuilder netBuilder, float percent, float downloadedKSize, float totalKSize) {
        notifyProgress((OkHeadBuilder) netBuilder, percent, downloadedKSize, totalKSize);
    }

    @Override
    public void onNetStart(NetBuilder netBuilder) {
        notifyStart((OkHeadBuilder) netBuilder);
    }

    @Override
    public void onNetSuccess(NetBuilder netBuilder, NetResponse netResponse) {
        notifySuccess((OkHeadBuilder) netBuilder, netResponse);
    }

    public void notifyEnd(OkHeadBuilder netBuilder) {
        super.onNetEnd(netBuilder);
        if (callback != null) {
            callback.onEnd(requestWrapper.self);
        }
    }

    public void notifyError(OkHeadBuilder netBuilder, NetResponse<String, OkHeadBuilder> netResponse) {
        super.onNetError(netBuilder, netResponse);
        if (callback != null) {
            // wrapResult wraps the string response for both error and success, so the caller's
            // handler gets a parsed result either way.
            callback.onError(requestWrapper.self, requestWrapper.backend.wrapResult(requestWrapper.self, netResponse));
        }
    }

    public void notifySuccess(OkHeadBuilder netBuilder, NetResponse<String, OkHeadBuilder> netResponse) {
        super.onNetSuccess(netBuilder, netResponse);
        if (callback != null) {
            callback.onSuccess(requestWrapper.self, requestWrapper.backend.wrapResult(requestWrapper.self, netResponse));
        }
    }

    public void notifyProgress(OkHeadBuilder netBuilder, float percent, float downloadedKSize, float totalKSize) {
        super.onNetProgress(netBuilder, percent, downloadedKSize, totalKSize);
        // The three progress figures are passed through as received; nothing here rescales or
        // checks them.
        if (callback != null) {
            callback.onProgress(requestWrapper.self, percent, downloadedKSize, totalKSize);
        }
    }
}
