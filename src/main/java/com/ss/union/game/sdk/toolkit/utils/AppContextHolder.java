package com.ss.union.game.sdk.toolkit.utils;

import android.content.Context;

/**
 * Holds the application context; set once when the SDK starts with the app.
 */
public final class AppContextHolder {
    private static Context appContext;

    private AppContextHolder() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context get() {
        return appContext;
    }
}
