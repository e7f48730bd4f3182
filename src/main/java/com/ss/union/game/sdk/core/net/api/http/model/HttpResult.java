package com.ss.union.game.sdk.core.net.api.http.model;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * A response whose body is left open for the caller to read; close it when done.
 */
public class HttpResult implements Closeable {
    private final InputStream inputStream;

    public HttpResult(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public void close() {
        // A failed close is ignored, so this can run in try-with-resources or finally without
        // throwing.
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
    }
}
