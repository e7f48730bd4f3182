package com.ss.union.game.sdk.presenter;

/**
 * A presenter that a page attaches itself to while it is shown.
 */
public interface IPresenter<T extends PresenterView> {

    /**
     * A page calls this when it is shown, and detachView once it no longer is.
     */
    void attachView(T view);

    void detachView();
}
