/*
 * One shared instance posts each toast to the main looper, so a caller on any thread gets a short
 * toast shown with the app context. A string id is resolved on the caller's thread, and the toast
 * appears later, once the post runs.
 */
package com.ss.union.game.sdk.toolkit.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short toasts on the main thread, from whatever thread asks.
 */
public final class ToastHelper {
    private static final ToastHelper INSTANCE = new ToastHelper();

    private ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return INSTANCE;
    }

    public void show(int stringId) {
        show(AppContextHolder.get().getString(stringId));
    }

    public void show(final String message) {
        // Posting even from the main thread defers the toast until the current message finishes,
        // which is why callers that check it must let the looper run first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppContextHolder.get(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
