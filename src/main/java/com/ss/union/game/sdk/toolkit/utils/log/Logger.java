package com.ss.union.game.sdk.toolkit.utils.log;

import android.util.Log;

/**
 * The SDK's log, under one tag unless a caller names its own.
 */
public final class Logger {
    private static final String TAG = "LGSDK";

    private Logger() {
    }

    public static void logMessage(String msg) {
        log(TAG, msg);
    }

    public static void logTagged(String tag, String msg) {
        // A caller's tag goes into the message, so these lines stay under LGSDK; only log uses
        // another Android tag. Everything logs at debug level.
        log(TAG, tag + ": " + msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
