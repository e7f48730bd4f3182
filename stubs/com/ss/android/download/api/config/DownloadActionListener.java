package com.ss.android.download.api.config;

import android.content.Context;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * Replacement (stubs/) for the download library's action hook: hears each click on a bound
 * download and each download it starts. onOpenApp is not reached here (nothing opens an app).
 */
public interface DownloadActionListener {
    void onItemClick(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig);

    void onItemStart(Context context, DownloadModel model, DownloadController controller);

    void onOpenApp(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig,
                   String url, String openAppParams);
}
