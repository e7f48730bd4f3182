/*
 * Watches a root view's global layouts and compares the window's visible frame with the root
 * view's height to report keyboard changes. register builds the listener with its threshold
 * converted to pixels and attaches it. Each layout then recomputes the covered height and calls
 * back only when the shown state flips. The caller keeps the returned listener and calls
 * unregister to detach it.
 */
package com.ss.union.game.sdk.lib.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard shows or hides over a view: it counts as shown while it covers
 * more than 100dp of the window.
 */
public class KeyboardHelper {

    public static KeyboardListener register(Context context, View root, KeyboardCallback callback) {
        KeyboardListener listener = new KeyboardListener(root, callback,
                100 * context.getResources().getDisplayMetrics().density);
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        return listener;
    }

    public interface KeyboardCallback {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    public static class KeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View root;
        private final KeyboardCallback callback;
        private final float threshold;
        private boolean shown;

        KeyboardListener(View root, KeyboardCallback callback, float threshold) {
            this.root = root;
            this.callback = callback;
            this.threshold = threshold;
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            // Height below the visible frame's bottom, taken as the keyboard's; e.g. a 2000px root
            // view with a visible bottom of 1200 gives 800.
            int height = root.getRootView().getHeight() - visible.bottom;
            // Fires only on a change: a first layout with the keyboard closed leaves shown false
            // and calls nothing, and repeated layouts while it stays open are ignored.
            if (height > threshold != shown) {
                shown = !shown;
                if (shown) {
                    callback.onKeyboardShown(height);
                } else {
                    callback.onKeyboardHidden(height);
                }
            }
        }

        public void unregister() {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
