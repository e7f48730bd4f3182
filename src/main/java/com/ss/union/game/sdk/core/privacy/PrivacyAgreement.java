package com.ss.union.game.sdk.core.privacy;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.browser.BrowserFragment;
import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;

/**
 * The player's consent to the user agreement and privacy policy, kept on the device, and the
 * pages that show them (urls from the settings).
 */
public class PrivacyAgreement {

    private static SharedPreferences preferences() {
        // One preference file, "lg_privacy", private to the app.
        return AppContextHolder.get().getSharedPreferences("lg_privacy", Context.MODE_PRIVATE);
    }

    public static void setAgreed(boolean agreed) {
        // apply writes to disk later, but isAgreed in this process sees the new value at once.
        preferences().edit().putBoolean("agreed", agreed).apply();
    }

    public static boolean isAgreed() {
        // False until setAgreed has stored a value.
        return preferences().getBoolean("agreed", false);
    }

    public static void showUserAgreement(BaseFragment from) {
        from.navigateTo(BrowserFragment.newInstance(ConfigManager.AppConfig.userAgreementUrl(), "用户协议", false));
    }

    public static void showPrivacyPolicy(BaseFragment from) {
        from.navigateTo(BrowserFragment.newInstance(ConfigManager.AppConfig.privacyPolicyUrl(), "隐私政策", false));
    }
}
