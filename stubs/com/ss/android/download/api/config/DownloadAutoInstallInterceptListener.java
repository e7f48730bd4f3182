package com.ss.android.download.api.config;

/**
 * Replacement (stubs/) for the download library's auto-install hook: asked when a download ends,
 * with whether the app is in the background; true holds the install back.
 */
public interface DownloadAutoInstallInterceptListener {
    boolean installIntercept(boolean appInBackground);
}
