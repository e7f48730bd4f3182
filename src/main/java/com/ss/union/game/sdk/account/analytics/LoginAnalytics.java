/*
 * Builds and sends the login pages' analytics events. Button clicks and window shows go through
 * the V1 reporter with a single value. The login events are turned into name-value maps by log
 * before PageStater sends them.
 */
package com.ss.union.game.sdk.account.analytics;

import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * The login pages' events, reported through PageStater.
 */
public class LoginAnalytics {

    public static void logClick(String button) {
        PageStater.V1.onEvent("click_button", button);
    }

    public static void logWindowShow(String window) {
        PageStater.V1.onEvent("window_show", window);
    }

    public static void logClose(int loginType) {
        log("login_close", "login_type", String.valueOf(loginType));
    }

    public static void logLoginWay(int loginType, String way) {
        log("login_way", "login_type", String.valueOf(loginType), "way", way);
    }

    public static void logLoginClick(String button, String way) {
        log("login_click", "button", button, "way", way);
    }

    public static void logLoginResult(String way, boolean success, int code) {
        log("login_result", "way", way, "result", success ? "success" : "fail", "code", String.valueOf(code));
    }

    /**
     * namesAndValues alternate name and value, so an odd count throws at the last name, and a
     * repeated name keeps its last value. Example: logLoginResult("phone", false, 5) gives
     * login_result with way phone, result fail and code 5.
     */
    private static void log(String event, String... namesAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        PageStater.onEvent(event, params);
    }
}
