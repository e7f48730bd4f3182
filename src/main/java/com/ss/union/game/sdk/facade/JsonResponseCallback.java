/*
 * Relays the network layer's events for a request whose response is a JSONObject to a caller's
 * RequestCallback. The overridden NetCallback hooks cast the builder to OkHeadBuilder and call
 * matching notify methods. Each one runs the superclass handler first and then, only when a
 * callback was supplied, reports to it with requestWrapper.self as the request. Start and end pass
 * just that object, progress adds its three numbers unchanged, and error and success add the
 * response converted by the backend. PostRequestBuilder.setJsonCallback creates one of these for
 * each call.
 */
package com.ss.union.game.sdk.facade;

import com.bytedance.sdk.adnet.game.http.cb.NetCallback;
import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;
import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;
import com.ss.union.game.sdk.net.builder.RequestCallback;

import org.json.JSONObject;

/**
 * A null callback is accepted; every notify method then does nothing beyond the superclass call,
 * so the base handling still runs.
 */
class JsonResponseCallback extends NetCallback {
    final RequestWrapper requestWrapper;
    final RequestCallback callback;
    JsonResponseCallback(RequestWrapper requestWrapper, RequestCallback callback) {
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
        // netResponse arrives raw and is handed on unchecked to the JSONObject-typed notifyError,
        // so its payload type is not verified at this point.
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

    public void notifyError(OkHeadBuilder netBuilder, NetResponse<JSONObject, OkHeadBuilder> netResponse) {
        super.onNetError(netBuilder, netResponse);
        if (callback != null) {
            // Both error and success paths wrap the JSONObject response through wrapResult, tagged
            // with the wrapper's request object.
            callback.onError(requestWrapper.self, requestWrapper.backend.wrapResult(requestWrapper.self, netResponse));
        }
    }

    public void notifySuccess(OkHeadBuilder netBuilder, NetResponse<JSONObject, OkHeadBuilder> netResponse) {
        super.onNetSuccess(netBuilder, netResponse);
        if (callback != null) {
            callback.onSuccess(requestWrapper.self, requestWrapper.backend.wrapResult(requestWrapper.self, netResponse));
        }
    }

    public void notifyProgress(OkHeadBuilder netBuilder, float percent, float downloadedKSize, float totalKSize) {
        super.onNetProgress(netBuilder, percent, downloadedKSize, totalKSize);
        if (callback != null) {
            callback.onProgress(requestWrapper.self, percent, downloadedKSize, totalKSize);
        }
    }
}
