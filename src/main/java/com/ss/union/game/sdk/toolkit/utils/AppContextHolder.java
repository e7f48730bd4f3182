/*
 * Keeps two process-wide statics: the application context stored by init and a weak reference to
 * the latest created or resumed activity. init falls back to the given context when it has no
 * application context, and only when the stored context is an Application does it register the
 * lifecycle tracker, so without one getActivity stays null. get returns null before init. The weak
 * reference lets a finished activity be collected even if the holder is never cleared.
 */
package com.ss.union.game.sdk.toolkit.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the application context, set once when the SDK starts with the app, and the activity
 * the app shows now, over which the SDK's pages open.
 */
public final class AppContextHolder {
    private static Context appContext;
    /**
     * Starts as an empty reference, so getActivity returns null rather than failing before any
     * activity appears.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private AppContextHolder() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(new ActivityTracker());
        }
    }

    public static Context get() {
        return appContext;
    }

    public static Activity getActivity() {
        return currentActivity.get();
    }

    private static final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation and resume both make the activity current, so the most recently resumed one
            // wins.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears only if the destroyed activity is still the current one, so a late destroy of
            // an older activity does not wipe a newer one.
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
