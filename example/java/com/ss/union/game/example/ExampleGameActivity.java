package com.ss.union.game.example;

import android.app.Activity;
import android.os.Bundle;

import com.ss.union.game.sdk.core.base.init.provider.InitManager;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;

/**
 * The example game's activity: it asks the SDK to init and prints the outcome.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InitManager.addInitCallback(new LGSdkInitCallback() {
            @Override
            public void onInitSuccess() {
                System.out.println("SDK init succeeded");
            }

            @Override
            public void onInitFailed(int code, String message) {
                System.out.println("SDK init failed: " + code + " " + message);
            }
        });
        InitManager.init(this);
    }
}
