package com.ss.android.download.api.config;

import java.util.Map;

/**
 * Replacement (stubs/) for the download library's plain-HTTP hook (package downloads go through
 * IDownloadHttpService instead). Kept by the configure object; no flow here makes such a call.
 */
public interface DownloadNetworkFactory {
    void execute(String method, String url, Map<String, Object> header, IHttpCallback callback);

    void postBody(String url, byte[] body, String contentType, int timeout, IHttpCallback callback);
}
