/*
 * Turns the network layer's events for a request whose result is a raw response into calls on the
 * SDK's RequestCallback. Each overridden NetCallback hook casts the builder to OkHeadBuilder and
 * passes it to a notify method. That method first runs the superclass handler. Then, if a callback
 * was given, it reports to that callback with requestWrapper.self as the request. Error and
 * success responses are converted by requestWrapper.backend.wrapResponse, the same conversion
 * PostRequestBuilder.responseResult uses.
 */
package com.ss.union.game.sdk.facade;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import okhttp3.Response;
import com.ss.union.game.sdk.net.builder.RequestCallback;

/**
 * No onNetProgress override is present, so progress events never reach the caller's onProgress
 * through this class.
 */
class HeadResponseCallback extends NetCallback {
    final RequestWrapper requestWrapper;
    final RequestCallback callback;
    HeadResponseCallback(RequestWrapper requestWrapper, RequestCallback callback) {
        this.requestWrapper = requestWrapper;
        this.callback = callback;
    }

    @Override
    public void onNetEnd(NetBuilder netBuilder) {
        // The cast throws ClassCastException if the network layer passes a builder that is not an
        // OkHeadBuilder; the same holds for every hook below.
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
        notifyError((OkHeadBuilder) netBuilder, netResponse);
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

    public void notifyError(OkHeadBuilder netBuilder, NetResponse<Response, OkHeadBuilder> netResponse) {
        super.onNetError(netBuilder, netResponse);
        if (callback != null) {
            callback.onError(requestWrapper.self, requestWrapper.backend.wrapResponse(requestWrapper.self, netResponse));
        }
    }

    public void notifySuccess(OkHeadBuilder netBuilder, NetResponse<Response, OkHeadBuilder> netResponse) {
        super.onNetSuccess(netBuilder, netResponse);
        if (callback != null) {
            callback.onSuccess(requestWrapper.self, requestWrapper.backend.wrapResponse(requestWrapper.self, netResponse));
        }
    }
}
