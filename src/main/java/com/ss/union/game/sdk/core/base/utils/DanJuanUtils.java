/*
 * Checks once, at init, whether the app runs inside a host environment. It reads one key from the
 * application meta-data and sets a static flag when the value equals a fixed marker string, then
 * logs the result. When the flag is set it reports an analytics event. isRunningDanJuanVirtual
 * only returns the flag, so it reads false until init has run.
 */
package com.ss.union.game.sdk.core.base.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.ss.union.game.sdk.toolkit.utils.log.Logger;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * 尝试判断自己当前是否运行在丹卷状态中
 */
public class DanJuanUtils {
    public static final String TAG = "DAN_JUAN";
    //是否运行在丹卷内部
    private static boolean isRunningVirtual = false;

    /**
     * 解析清单文件中的数据，判断是否运行在丹卷内部
     */
    public static void init(Context context) {
        try {
            //firstly we check if this application is running on a virtual machine
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            // metaData is null when the manifest declares none; the getString call then throws,
            // which the catch below swallows, leaving the flag false and sending no event.
            Bundle bundle = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            final String danjuanVirtualMachineMark = bundle.getString("danjuan_virtual_machine_mark");
            if (danjuanVirtualMachineMark != null && danjuanVirtualMachineMark.equals("com.bd.ad.v.game.center")) {
                isRunningVirtual = true;
            }
            Logger.logTagged(TAG, "is running in danjuan virtual = " + isRunningVirtual);
            reportEvent();
        } catch (Throwable ignore) {

        }
    }

    /**
     * 是否运行在丹卷中
     */
    public static boolean isRunningDanJuanVirtual() {
        return isRunningVirtual;
    }

    /**
     * The event is sent only when the flag is set and the configured app name is non-empty, with
     * the app name as its single value.
     */
    private static void reportEvent() {
        if (isRunningVirtual) {
            String appName = ConfigManager.AppConfig.appName();
            if (!TextUtils.isEmpty(appName)) {
                Map<String, String> map = new HashMap<>();
                map.put("ohayoo_sdk_danjuan", appName);
                PageStater.onEvent("danjuan_request", map);
            }
        }
    }
}
