package com.ss.android.socialbase.downloader.network;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement (stubs/) for the download library's open package download: status, headers and
 * body; end() releases it once the body is read.
 */
public interface IDownloadHttpConnection {
    InputStream getInputStream() throws IOException;

    int getResponseCode() throws IOException;

    void cancel();

    void end();

    String getResponseHeaderField(String name);
}
