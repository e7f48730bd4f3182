/*
 * Tells init that the splash step is done; initSplash calls onFinish on the main thread.
 */
package com.ss.union.game.sdk.core.base.init.callback;

public interface LGSplashInitCallback {

    void onFinish();
}
