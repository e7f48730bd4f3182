/*
 * Wraps DouyinOpenApi.authorize, started from the activity AppContextHolder holds, and turns its
 * response into one of the two methods of DouyinAuthCallback.
 */
package com.ss.union.game.sdk.core.base.auth.douyin;

import com.ss.union.game.sdk.stub.DouyinOpenApi;
import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;

/**
 * Asks Douyin for the player's authorization: an auth code the account service signs in with.
 */
public class DouyinAuthHelper {

    public static void authorize(final DouyinAuthCallback callback) {
        DouyinOpenApi.authorize(AppContextHolder.getActivity(), new DouyinOpenApi.Callback() {
            @Override
            public void onResp(int errorCode, String errorMessage, String authCode) {
                // Only an error code of 0 counts as success, and only then is the auth code passed
                // on; any other code goes to onAuthFailed with the message and no auth code.
                if (errorCode == 0) {
                    callback.onAuthSuccess(authCode);
                } else {
                    callback.onAuthFailed(errorCode, errorMessage);
                }
            }
        });
    }

    public interface DouyinAuthCallback {
        void onAuthSuccess(String authCode);

        void onAuthFailed(int code, String message);
    }
}
