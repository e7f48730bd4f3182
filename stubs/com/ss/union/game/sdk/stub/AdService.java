package com.ss.union.game.sdk.stub;

import android.content.Context;

/**
 * Stand-in (stubs/) for the ad service. No ad service can be reached here: it starts for any app
 * that has a package and a name, and shows no ads.
 */
public final class AdService {

    private AdService() {
    }

    public static boolean init(Context context, String appName) {
        return context != null && appName != null && !appName.isEmpty();
    }
}
