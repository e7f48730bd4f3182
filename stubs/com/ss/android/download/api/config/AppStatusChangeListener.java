package com.ss.android.download.api.config;

/**
 * Replacement (stubs/) for the download library's app-status hook: asked before an automatic
 * install whether the app is in the background.
 */
public interface AppStatusChangeListener {
    boolean isAppInBackground();
}
