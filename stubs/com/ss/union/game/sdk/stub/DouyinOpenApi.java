package com.ss.union.game.sdk.stub;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in (stubs/) for Douyin's authorization: the Douyin app asks its user whether the game may
 * use the account and hands back an auth code, which Douyin's server later swaps for the user's
 * open id. Neither can be reached here: a dialog asks the player, the device's Douyin user is one
 * made from its Android id, and codes are swapped once, in memory.
 */
public final class DouyinOpenApi {
    private static final Map<String, String> issuedCodes = new ConcurrentHashMap<>();

    private DouyinOpenApi() {
    }

    public interface Callback {
        /** errorCode 0 with the auth code, or the error and its message. */
        void onResp(int errorCode, String errorMessage, String authCode);
    }

    public static void authorize(final Activity activity, final Callback callback) {
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which != DialogInterface.BUTTON_POSITIVE) {
                    callback.onResp(-2, "已拒绝抖音授权", null);
                    return;
                }
                String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
                String code = UUID.randomUUID().toString();
                issuedCodes.put(code, UUID.nameUUIDFromBytes(("douyin/" + androidId).getBytes()).toString());
                callback.onResp(0, null, code);
            }
        };
        new AlertDialog.Builder(activity)
                .setTitle("抖音授权")
                .setMessage("允许游戏使用你的抖音账号登录？")
                .setPositiveButton("允许", answer)
                .setNegativeButton("拒绝", answer)
                .setCancelable(false)
                .show();
    }

    /**
     * Douyin's server: the open id an auth code was issued for, once; null for any other code.
     */
    public static String exchange(String authCode) {
        return authCode == null ? null : issuedCodes.remove(authCode);
    }
}
