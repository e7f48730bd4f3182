package com.ss.android.socialbase.downloader.model;

/**
 * Replacement (stubs/) for the download library's state of one download: its id, the file it is
 * written to, and the bytes written of the total (-1 when the server gives no length).
 */
public class DownloadInfo {
    private final int id;
    private final String targetFilePath;
    private volatile long curBytes;
    private volatile long totalBytes = -1;

    public DownloadInfo(int id, String targetFilePath) {
        this.id = id;
        this.targetFilePath = targetFilePath;
    }

    public int getId() {
        return id;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public long getCurBytes() {
        return curBytes;
    }

    public void setCurBytes(long curBytes) {
        this.curBytes = curBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }
}
