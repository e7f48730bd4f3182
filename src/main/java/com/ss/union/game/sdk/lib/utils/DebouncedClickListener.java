package com.ss.union.game.sdk.lib.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Hands a tap on to the listener, dropping the taps that follow a handled one within
 * INTERVAL_MS.
 */
public class DebouncedClickListener implements View.OnClickListener {
    private static final long INTERVAL_MS = 500;
    private final View.OnClickListener listener;
    /**
     * Starts one interval in the past so the first tap always passes, even when elapsedRealtime is
     * still under 500 ms.
     */
    private long lastClickTime = -INTERVAL_MS;

    public DebouncedClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // elapsedRealtime is monotonic, so wall-clock changes cannot block or release taps.
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < INTERVAL_MS) {
            return;
        }
        // Only handled taps restart the interval; dropped taps don't extend it.
        lastClickTime = now;
        listener.onClick(v);
    }
}
