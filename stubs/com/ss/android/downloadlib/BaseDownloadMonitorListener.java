package com.ss.android.downloadlib;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Replacement (stubs/) for the download library's monitor hook: hears each failed download with
 * its reason. This base does nothing; an app overrides it.
 */
public class BaseDownloadMonitorListener {
    /** Type of a failed download. */
    public static final int TYPE_DOWNLOAD_FAILED = 1;

    public void onAppDownloadMonitorSend(DownloadInfo downloadInfo, BaseException baseException, int type) {
    }
}
