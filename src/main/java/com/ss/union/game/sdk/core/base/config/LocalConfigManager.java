package com.ss.union.game.sdk.core.base.config;

/**
 * Reads the login settings the host app ships into {@link ConfigManager.LoginConfig}.
 */
public class LocalConfigManager {

    public static void readLocalConfig() {
        // A missing lg_guest_login reads as false.
        ConfigManager.LoginConfig.guestLogin = ConfigManager.settings().getBoolean("lg_guest_login");
    }
}
