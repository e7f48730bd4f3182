package com.ss.union.game.sdk.stub;

import android.content.Context;

/**
 * Stand-in (stubs/) for the setup of the third-party sign-in service. No such service can be
 * reached here: setup succeeds for any app with a package name, which is all it is given.
 */
public final class SignInSetup {

    private SignInSetup() {
    }

    public static boolean init(Context context) {
        return context.getPackageName() != null;
    }
}
