package com.ss.union.game.sdk.core.net.api.http.model;

import java.io.File;

/**
 * A file a request uploads, with the name and content type it is sent under.
 */
public class FileParam {
    public final File file;
    public final String fileName;
    public final ContentType contentType;
    /**
     * Given by the caller; it is not read from the file.
     */
    public final long fileSize;

    public FileParam(File file, String fileName, ContentType contentType, long fileSize) {
        this.file = file;
        this.fileName = fileName;
        this.contentType = contentType;
        this.fileSize = fileSize;
    }

    /**
     * A media type such as "image/png"; toString gives it back as parse read it.
     */
    public static final class ContentType {
        private final String value;

        private ContentType(String value) {
            this.value = value;
        }

        public static ContentType parse(String value) {
            // Null gives null. Surrounding spaces are trimmed, so " image/png " becomes
            // "image/png", and nothing else is checked.
            return value == null ? null : new ContentType(value.trim());
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
