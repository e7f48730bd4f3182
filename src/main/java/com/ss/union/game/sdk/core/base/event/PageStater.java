package com.ss.union.game.sdk.core.base.event;

import com.ss.union.game.sdk.stub.AppLogService;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the SDK's events to app log.
 */
public class PageStater {

    public static void onEvent(String event, Map<String, String> params) {
        AppLogService.onEvent(event, params);
    }

    /**
     * Events given as a name and one label.
     */
    public static class V1 {

        public static void onEvent(String event, String label) {
            // One entry under "label"; onEvent("age_tips_show", "2") sends {label: "2"}.
            Map<String, String> params = new HashMap<>();
            params.put("label", label);
            PageStater.onEvent(event, params);
        }
    }
}
