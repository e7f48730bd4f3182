/*
 * Abstract download request whose method name is DOWNLOAD rather than an HTTP verb; the body goes
 * to a file, reported through a callback or a returned HttpResponse.
 */
package com.ss.union.game.sdk.net.builder;

import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;

import java.io.File;

/**
 * 下载请求实体
 */
public abstract class DownloadRequest implements GetBuilder<DownloadRequest> {
    @Override
    public String getMethod() {
        return "DOWNLOAD";
    }

    /**
     * 下载后的文件回调
     */
    public abstract void downloadTo(final File file, RequestCallback<File, DownloadRequest> callback);

    /**
     * 下载到文件并返回结果
     */
    public abstract HttpResponse<File, DownloadRequest> downloadAsync(File destFile);
}
