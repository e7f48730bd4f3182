package com.ss.union.game.sdk.core.base.component;

import android.os.Handler;
import android.os.Looper;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.init.callback.LGRequestAppLogCallback;
import com.ss.union.game.sdk.core.base.init.callback.LGSplashInitCallback;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.stub.AppLogService;
import com.ss.union.game.sdk.toolkit.utils.log.Logger;

public class InitCallbackComponent {

    /**
     * Whether init waits for app log to register the device (setting lg_app_log_required);
     * otherwise PreInitComponent registers it after the other steps.
     */
    public static boolean isAppLogRequired() {
        return ConfigManager.AppConfig.isAppLogRequired();
    }

    public static void requestAppLog(LGSdkInitCallback initCallback, LGRequestAppLogCallback appLogCallback) {
        // Registering returns the device id, which is only logged. The app log callback runs
        // before the game hears that init succeeded.
        Logger.logMessage("app log device id: " + AppLogService.register());
        appLogCallback.onCall();
        initCallback.onInitSuccess();
    }

    /**
     * The splash step ends once the main thread has finished what the app's start put on it.
     */
    public static void initSplash(final LGSplashInitCallback callback) {
        // Posting, even from the main thread, runs onFinish only after the work already queued
        // there.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFinish();
            }
        });
    }
}
