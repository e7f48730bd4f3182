/*
 * Callbacks a presenter uses to show loading state and messages.
 */
package com.ss.union.game.sdk.presenter;

public interface PresenterView {

    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
