package com.ss.android.download.api.model;

/**
 * Replacement (stubs/) for the download library's event: the event config's tag and one of its
 * labels.
 */
public class DownloadEventModel {
    private final String tag;
    private final String label;

    public DownloadEventModel(String tag, String label) {
        this.tag = tag;
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }
}
