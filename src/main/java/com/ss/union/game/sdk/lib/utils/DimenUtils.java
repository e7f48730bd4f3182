/*
 * Converts dp to pixels by the app's screen density, rounding to nearest; AppContextHolder must be
 * initialized first.
 */
package com.ss.union.game.sdk.lib.utils;

import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;

public class DimenUtils {

    public static int dp2px(float dp) {
        return Math.round(dp * AppContextHolder.get().getResources().getDisplayMetrics().density);
    }
}
