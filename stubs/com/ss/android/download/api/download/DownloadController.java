package com.ss.android.download.api.download;

/**
 * Replacement (stubs/) for the download library's per-download controller. Callers here pass
 * none, so it has no members.
 */
public interface DownloadController {
}
