/*
 * Checks that the manifest requests the internet and network-state permissions and that
 * lg_base_url and lg_app_name are not empty. It logs one tagged line for each gap it finds; it
 * only reports problems and throws nothing for them.
 */
package com.ss.union.game.sdk.core.base.debug.automatic_detection;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;
import com.ss.union.game.sdk.toolkit.utils.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Debug builds' check of how the host app sets up the SDK; it logs each problem it finds.
 */
public class AutomaticDetectionMonitor {

    private static final String TAG = "AutomaticDetection";

    public static void init() {
        // Starts as an empty list, so a failed package lookup or an app that requests no
        // permissions reports both permissions as lacking.
        List<String> declared = new ArrayList<>();
        try {
            Context context = AppContextHolder.get();
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requested != null) {
                // Arrays.asList wraps the array only for the contains checks below, and the list
                // is only read.
                declared = Arrays.asList(requested);
            }
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            if (!declared.contains(permission)) {
                Logger.logTagged(TAG, "manifest lacks permission " + permission);
            }
        }
        if (TextUtils.isEmpty(ConfigManager.AppConfig.baseUrl())) {
            Logger.logTagged(TAG, "meta-data lg_base_url is not set");
        }
        if (TextUtils.isEmpty(ConfigManager.AppConfig.appName())) {
            Logger.logTagged(TAG, "meta-data lg_app_name is not set");
        }
    }
}
