/*
 * Reads the host app's manifest meta-data on every call and gives each key through a typed getter.
 * Login flags are the exception: LocalConfigManager copies them once into a static field, and the
 * getter reads that field.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;

/**
 * The SDK's settings. The host app gives them as meta-data in its manifest (README, "Settings").
 */
public class ConfigManager {

    /**
     * Looks up this app's own ApplicationInfo with GET_META_DATA on each call; any exception, or
     * an app with no meta-data, yields Bundle.EMPTY, so the getters never get a null bundle.
     */
    static Bundle settings() {
        try {
            Context context = AppContextHolder.get();
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (Exception ignore) {
        }
        return Bundle.EMPTY;
    }

    /**
     * Read from the manifest whenever asked, so they hold from the app's start.
     */
    public static class AppConfig {

        public static boolean isDebug() {
            // Bundle.getBoolean gives false for a missing key or a value that is not a boolean, so
            // every flag in this class is off unless it is set.
            return settings().getBoolean("lg_debug");
        }

        public static boolean isOpenEnvCheck() {
            return settings().getBoolean("lg_env_check");
        }

        public static String appName() {
            // getString gives null when the key is missing, so callers of the name and url getters
            // must handle null.
            return settings().getString("lg_app_name");
        }

        public static boolean appIsOhayooProduct() {
            return settings().getBoolean("lg_publisher_product");
        }

        public static boolean isAppLogRequired() {
            return settings().getBoolean("lg_app_log_required");
        }

        public static String baseUrl() {
            return settings().getString("lg_base_url");
        }

        public static String userAgreementUrl() {
            return settings().getString("lg_user_agreement_url");
        }

        public static String privacyPolicyUrl() {
            return settings().getString("lg_privacy_policy_url");
        }
    }

    /**
     * Read by {@link LocalConfigManager#readLocalConfig()} during init.
     */
    public static class LoginConfig {

        /**
         * Stays false until readLocalConfig runs. It is package-private so that the reader in this
         * package can set it.
         */
        static boolean guestLogin;

        public static boolean canShowGuestLoginButton() {
            return guestLogin;
        }
    }
}
