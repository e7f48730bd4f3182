package com.ss.android.download.api.download;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Replacement (stubs/) for the download library's listener that a caller binds to a download; it
 * hears, on the main thread, the start, the progress in percent, and the end or the failure.
 */
public interface DownloadStatusChangeListener {
    void onDownloadStart(DownloadModel model);

    void onDownloadActive(DownloadInfo info, int percent);

    void onDownloadFinished(DownloadInfo info);

    void onDownloadFailed(DownloadInfo info, BaseException e);
}
