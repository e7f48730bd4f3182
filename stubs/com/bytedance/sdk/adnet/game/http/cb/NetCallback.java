package com.bytedance.sdk.adnet.game.http.cb;

import com.bytedance.sdk.adnet.game.http.req.base.NetBuilder;

/**
 * Replacement (stubs/) for the request library's asynchronous callback. Events arrive on the main
 * thread: start, progress while the body is read (percent 0 to 100, sizes in kilobytes), success
 * or error, then end.
 */
public abstract class NetCallback {

    public void onNetStart(NetBuilder builder) {
    }

    public void onNetProgress(NetBuilder builder, float percent, float currentKSize, float totalKSize) {
    }

    public void onNetSuccess(NetBuilder builder, NetResponse response) {
    }

    public void onNetError(NetBuilder builder, NetResponse response) {
    }

    public void onNetEnd(NetBuilder builder) {
    }
}
