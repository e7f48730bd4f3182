package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONObject;

/**
 * A signed-in player, as the account service gives it.
 */
public class User {
    public final String userId;
    /** The session token the account service issued for this sign-in. */
    public final String token;

    public User(JSONObject data) {
        // A missing key gives an empty string, not null.
        userId = data.optString("user_id");
        token = data.optString("token");
    }
}
