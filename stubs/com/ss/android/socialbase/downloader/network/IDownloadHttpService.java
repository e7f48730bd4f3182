package com.ss.android.socialbase.downloader.network;

import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.IOException;
import java.util.List;

/**
 * Replacement (stubs/) for the download library's HTTP service, registered by the app through
 * DownloaderBuilder: opens the GET of a package url, or returns null when it gets no response.
 */
public interface IDownloadHttpService {
    IDownloadHttpConnection downloadWithConnection(int id, String url, List<HttpHeader> headers) throws IOException;
}
