package com.ss.android.download.api.config;

import com.ss.android.download.api.model.DownloadEventModel;

/**
 * Replacement (stubs/) for the download library's event hook: onEvent hears each download event
 * under the event config's tag and labels.
 */
public interface DownloadEventLogger {
    void onEvent(DownloadEventModel eventModel);

    void onV3Event(DownloadEventModel eventModel);
}
