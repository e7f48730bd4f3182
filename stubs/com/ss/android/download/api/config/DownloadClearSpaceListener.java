package com.ss.android.download.api.config;

/**
 * Replacement (stubs/) for the download library's hook to free storage; kept by the configure
 * object, no flow here reaches it.
 */
public interface DownloadClearSpaceListener {
    void clearStorageSpace();
}
