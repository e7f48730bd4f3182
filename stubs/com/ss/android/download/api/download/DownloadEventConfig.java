package com.ss.android.download.api.download;

/**
 * Replacement (stubs/) for the download library's event config: the tag and labels that the
 * event logger hears.
 */
public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickStartLabel();

    String getClickInstallLabel();

    String getDownloadFailedLabel();

    /** Whether click events (start, install) are logged. */
    boolean isEnableClickEvent();
}
