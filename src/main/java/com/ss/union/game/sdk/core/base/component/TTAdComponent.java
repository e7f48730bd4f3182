/*
 * Starts AdService with the application context and the lg_app_name setting, then logs the boolean
 * it returns; a false result is only logged, and nothing is thrown or retried.
 */
package com.ss.union.game.sdk.core.base.component;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.stub.AdService;
import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;
import com.ss.union.game.sdk.toolkit.utils.log.Logger;

/**
 * Starts the ad service for the app.
 */
public class TTAdComponent {

    public static void init() {
        boolean started = AdService.init(AppContextHolder.get(), ConfigManager.AppConfig.appName());
        Logger.logMessage("ad service started: " + started);
    }
}
