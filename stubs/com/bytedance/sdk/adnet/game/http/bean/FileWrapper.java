package com.bytedance.sdk.adnet.game.http.bean;

import java.io.File;

import okhttp3.MediaType;

/**
 * Replacement (stubs/) for the request library's file part: a file with the name and type it is
 * sent under.
 */
public class FileWrapper {
    public final File file;
    public final String fileName;
    public final MediaType contentType;
    public final long fileSize;

    public FileWrapper(File file, MediaType contentType) {
        this.file = file;
        this.fileName = file.getName();
        this.contentType = contentType;
        this.fileSize = file.length();
    }
}
