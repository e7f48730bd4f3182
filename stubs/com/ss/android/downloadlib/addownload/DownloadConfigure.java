package com.ss.android.downloadlib.addownload;

import com.ss.android.download.api.config.AppStatusChangeListener;
import com.ss.android.download.api.config.DownloadActionListener;
import com.ss.android.download.api.config.DownloadAutoInstallInterceptListener;
import com.ss.android.download.api.config.DownloadClearSpaceListener;
import com.ss.android.download.api.config.DownloadEventLogger;
import com.ss.android.download.api.config.DownloadNetworkFactory;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.download.api.config.DownloadUIFactory;
import com.ss.android.downloadlib.BaseDownloadMonitorListener;
import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

/**
 * Replacement (stubs/) for the download library's configure object: each setter keeps its hook in
 * GlobalInfo, replacing the one set before.
 */
public class DownloadConfigure {

    public DownloadConfigure setEventLogger(DownloadEventLogger eventLogger) {
        GlobalInfo.eventLogger = eventLogger;
        return this;
    }

    public DownloadConfigure setDownloadUIFactory(DownloadUIFactory uiFactory) {
        GlobalInfo.uiFactory = uiFactory;
        return this;
    }

    public DownloadConfigure setDownloadNetworkFactory(DownloadNetworkFactory networkFactory) {
        GlobalInfo.networkFactory = networkFactory;
        return this;
    }

    public DownloadConfigure setActionListener(DownloadActionListener actionListener) {
        GlobalInfo.actionListener = actionListener;
        return this;
    }

    public DownloadConfigure setDownloadMonitorListener(BaseDownloadMonitorListener monitorListener) {
        GlobalInfo.monitorListener = monitorListener;
        return this;
    }

    public DownloadConfigure setDownloadSettings(DownloadSettings settings) {
        GlobalInfo.settings = settings;
        return this;
    }

    public DownloadConfigure setAppStatusChangeListener(AppStatusChangeListener listener) {
        GlobalInfo.appStatusChangeListener = listener;
        return this;
    }

    public DownloadConfigure setDownloadAutoInstallInterceptListener(DownloadAutoInstallInterceptListener listener) {
        GlobalInfo.autoInstallInterceptListener = listener;
        return this;
    }

    public DownloadConfigure setFileProviderAuthority(String authority) {
        GlobalInfo.fileProviderAuthority = authority;
        return this;
    }

    public DownloadConfigure setDownloadClearSpaceListener(DownloadClearSpaceListener listener) {
        GlobalInfo.clearSpaceListener = listener;
        return this;
    }

    /** Takes the HTTP service that every package download opens through. */
    public void initDownloader(DownloaderBuilder builder) {
        GlobalInfo.httpService = builder.getHttpService();
    }
}
