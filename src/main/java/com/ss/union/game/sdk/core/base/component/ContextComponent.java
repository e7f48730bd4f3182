package com.ss.union.game.sdk.core.base.component;

import android.content.Context;

import com.ss.union.game.sdk.stub.AppLogService;

/**
 * Hands the app context, at app start, to the services that need it before init.
 */
public class ContextComponent {

    public static void init(Context context) {
        // Only app log gets the context at this point.
        AppLogService.init(context);
    }
}
