/*
 * Calls SignInSetup.init with the application context and logs the boolean it returns; a false
 * result is only logged and never reaches the caller.
 */
package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.stub.SignInSetup;
import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;
import com.ss.union.game.sdk.toolkit.utils.log.Logger;

/**
 * Sets up third-party sign-in for the app.
 */
public class ThirdPartyComponent {

    public static void init() {
        boolean ready = SignInSetup.init(AppContextHolder.get());
        Logger.logMessage("third-party sign-in set up: " + ready);
    }
}
