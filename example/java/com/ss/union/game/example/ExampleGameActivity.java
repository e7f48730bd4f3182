/*
 * Starts the game's SDK session. onCreate registers an init callback and then starts init. Only a
 * successful init leads on to login, and the login outcome is printed to standard output. A
 * failure at either step is printed with its code and message and goes no further.
 */
package com.ss.union.game.example;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.account.LoginManager;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.init.provider.InitManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The example game's activity: it asks the SDK to init, then to log in, and prints the outcomes.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is added before init is started, so it is in place whenever init reports.
        InitManager.addInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                System.out.println("SDK init succeeded");
                login();
            }

            @Override
            public void onInitFailed(int code, String message) {
                System.out.println("SDK init failed: " + code + " " + message);
            }
        });
        InitManager.init(this);
    }

    private void login() {
        // This callback also hears later sign-ins reported through LoginManager, such as a switch
        // of user, not only this one.
        LoginManager.getInstance().login(new LoginManager.Callback() {
            @Override
            public void onLoginSuccess(User user, int type) {
                System.out.println("Signed in: user " + user.userId);
            }

            @Override
            public void onLoginFailed(int code, String message, int type) {
                System.out.println("Login failed: " + code + " " + message);
            }
        });
    }
}
