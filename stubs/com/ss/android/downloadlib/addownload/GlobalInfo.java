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
import com.ss.android.socialbase.downloader.network.IDownloadHttpService;

/**
 * Replacement (stubs/) for the download library's process-wide hooks, as the configure object
 * sets them. The network factory and clear-space listener are kept; no flow here reads them.
 */
public final class GlobalInfo {
    public static volatile DownloadEventLogger eventLogger;
    public static volatile DownloadUIFactory uiFactory;
    public static volatile DownloadNetworkFactory networkFactory;
    public static volatile DownloadActionListener actionListener;
    public static volatile BaseDownloadMonitorListener monitorListener;
    public static volatile DownloadSettings settings;
    public static volatile AppStatusChangeListener appStatusChangeListener;
    public static volatile DownloadAutoInstallInterceptListener autoInstallInterceptListener;
    public static volatile String fileProviderAuthority;
    public static volatile DownloadClearSpaceListener clearSpaceListener;
    public static volatile IDownloadHttpService httpService;

    private GlobalInfo() {
    }

    public static DownloadEventLogger getDownloadEventLogger() {
        return eventLogger;
    }
}
