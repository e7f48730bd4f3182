package com.ss.union.game.sdk.core.base.init;

import android.content.Context;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.facade.SdkFacade;

/**
 * The SDK's core, set up at app start and again by init; it runs once per application.
 */
public class GameSdkCoreInit {

    private static Context initializedFor;

    public static void init(Context context) {
        // Compared by identity. The same context object returns at once, while a different one
        // runs setup again.
        if (context == initializedFor) {
            return;
        }
        SdkFacade.init(context, ConfigManager.AppConfig.baseUrl());
        DanJuanUtils.init(context);
        // Set only after both setups return, so if one throws, the next call tries again.
        initializedFor = context;
    }
}
