package com.ss.android.download.api.config;

/**
 * Replacement (stubs/) for the download library's answer to a DownloadNetworkFactory call: the
 * body text, or the error.
 */
public interface IHttpCallback {
    void onResponse(String body);

    void onError(Throwable throwable);
}
