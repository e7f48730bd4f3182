/*
 * Abstract callback for a request, with empty default hooks so subclasses override only the events
 * they need. R is the request type handed back and T the body type of the HttpResponse. It also
 * defines result codes 10000 to 10007, each paired with a user-facing Chinese message.
 */
package com.ss.union.game.sdk.net.builder;

import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;

/**
 * 请求回调
 */
public abstract class RequestCallback<T, R extends BaseRequest> {

    /**
     * 10000 is the success code. 10001 and 10003 to 10007 share one retry message that differs
     * only in the code shown, and 10002 asks the user to keep the network connected.
     */
    public static final int CODE_10000 = 10000;
    public static final String MESSAGE_10000 = "网络请求成功";
    public static final int CODE_10001 = 10001;
    public static final String MESSAGE_10001 = "网络请求失败，请重试(10001)";
    public static final int CODE_10002 = 10002;
    public static final String MESSAGE_10002 = "网络异常，请保持网络连接畅通，再重新操作";
    public static final int CODE_10003 = 10003;
    public static final String MESSAGE_10003 = "网络请求失败，请重试(10003)";

    public static final int CODE_10004 = 10004;
    public static final String MESSAGE_10004 = "网络请求失败，请重试(10004)";
    public static final int CODE_10005 = 10005;
    public static final String MESSAGE_10005 = "网络请求失败，请重试(10005)";

    public static final int CODE_10006 = 10006;
    public static final String MESSAGE_10006 = "网络请求失败，请重试(10006)";
    public static final int CODE_10007 = 10007;
    public static final String MESSAGE_10007 = "网络请求失败，请重试(10007)";

    /**
     * 请求开始
     */
    public void onStart(R request) {

    }

    /**
     * 请求结束
     */
    public void onEnd(R request) {

    }

    /**
     * 请求进度
     */
    public void onProgress(R request, float progress, float current, float total) {

    }

    /**
     * 请求成功
     */
    public void onSuccess(R request, HttpResponse<T, R> response) {

    }

    /**
     * 请求错误
     */
    public void onError(R request, HttpResponse<T, R> response) {

    }
}
