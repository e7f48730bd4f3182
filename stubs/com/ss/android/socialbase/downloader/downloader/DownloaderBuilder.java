package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

/**
 * Replacement (stubs/) for the download library's downloader settings: the HTTP service that
 * opens each package download. The context is not kept: each bound download brings its own.
 */
public class DownloaderBuilder {
    private IDownloadHttpService httpService;

    public DownloaderBuilder(Context context) {
    }

    public DownloaderBuilder httpService(IDownloadHttpService httpService) {
        this.httpService = httpService;
        return this;
    }

    public IDownloadHttpService getHttpService() {
        return httpService;
    }
}
