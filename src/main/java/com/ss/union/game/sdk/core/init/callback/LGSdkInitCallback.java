package com.ss.union.game.sdk.core.init.callback;

/**
 * The game hears the outcome of InitManager.init here.
 */
public interface LGSdkInitCallback {

    /**
     * In requestAppLog this follows the app log callback.
     */
    void onInitSuccess();

    void onInitFailed(int code, String message);
}
