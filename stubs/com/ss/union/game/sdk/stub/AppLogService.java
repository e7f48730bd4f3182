package com.ss.union.game.sdk.stub;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;
import java.util.UUID;

/**
 * Stand-in (stubs/) for the analytics service ("app log") that registers the device and takes the
 * SDK's events. No such service can be reached here: the device id is made from the app's package
 * and the device's Android id, and events go to the log.
 */
public final class AppLogService {

    private static Context appContext;

    private AppLogService() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String register() {
        String androidId = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((appContext.getPackageName() + "/" + androidId).getBytes()).toString();
    }

    public static void onEvent(String event, Map<String, String> params) {
        Log.d("AppLog", event + " " + params);
    }
}
