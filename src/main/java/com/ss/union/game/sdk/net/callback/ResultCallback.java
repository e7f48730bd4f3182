/*
 * Reports success with a typed value, or failure with a code and message.
 */
package com.ss.union.game.sdk.net.callback;

/**
 * @Description: 网络请求结果回调
 **/
public interface ResultCallback<T> {
    void onSuccess(T t);
    void onError(int code, String errorMsg);
}
