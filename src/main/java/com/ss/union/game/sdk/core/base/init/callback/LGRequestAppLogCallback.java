package com.ss.union.game.sdk.core.base.init.callback;

/**
 * Called once app log has registered the device, so init may go on.
 */
public interface LGRequestAppLogCallback {

    /**
     * In requestAppLog this runs before the game's onInitSuccess.
     */
    void onCall();
}
