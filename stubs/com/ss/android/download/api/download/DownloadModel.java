package com.ss.android.download.api.download;

/**
 * Replacement (stubs/) for the download library's model of one app package to download.
 */
public interface DownloadModel {
    long getId();

    String getDownloadUrl();

    String getPackageName();

    String getAppName();
}
