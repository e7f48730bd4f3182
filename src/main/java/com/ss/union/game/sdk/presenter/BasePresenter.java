/*
 * Keeps the attached view until detachView, forwarding loading and toast calls, which are silently
 * dropped while none is attached.
 */
package com.ss.union.game.sdk.presenter;

public abstract class BasePresenter<T extends PresenterView> implements IPresenter<T> {

    protected T view;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
    }

    protected void showLoading() {
        // One read into a local keeps the check and call on the same reference.
        T current = view;
        if (current != null) {
            current.showLoading();
        }
    }

    protected void hideLoading() {
        T current = view;
        if (current != null) {
            current.hideLoading();
        }
    }

    protected void showToast(String msg) {
        T current = view;
        if (current != null) {
            current.showToast(msg);
        }
    }
}
