package com.ss.union.game.sdk.stub;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in (stubs/) for the carrier's one-key sign-in: the carrier's SDK gives the app this
 * device's mobile number, masked, with a token, which the carrier's server later swaps for the
 * whole number. Neither can be reached here: the number is the one the device reports for its SIM
 * (none, or not a mainland mobile number, refuses), and tokens are swapped once, in memory.
 */
public final class CarrierOneKey {
    private static final Map<String, String> issuedTokens = new ConcurrentHashMap<>();

    private CarrierOneKey() {
    }

    public interface Callback {
        void onNumber(String maskedNumber, String token);

        void onRefused(int code, String message);
    }

    public static void getNumber(Context context, Callback callback) {
        String number;
        try {
            number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            number = null;
        }
        number = number == null ? "" : number.replaceAll("^\\+?86", "");
        if (!number.matches("1\\d{10}")) {
            callback.onRefused(-1, "未能获取本机号码");
            return;
        }
        String token = UUID.randomUUID().toString();
        issuedTokens.put(token, number);
        callback.onNumber(number.substring(0, 3) + "****" + number.substring(7), token);
    }

    /**
     * The carrier's server: the number a token was issued for, once; null for any other token.
     */
    public static String exchange(String token) {
        return token == null ? null : issuedTokens.remove(token);
    }
}
