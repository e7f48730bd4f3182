package com.ss.android.socialbase.downloader.exception;

/**
 * Replacement (stubs/) for the download library's failure of a download: the HTTP status code
 * (0 when there was none) and the reason.
 */
public class BaseException extends Exception {
    private final int errorCode;

    public BaseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
