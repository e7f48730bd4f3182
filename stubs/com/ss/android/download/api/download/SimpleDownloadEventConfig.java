package com.ss.android.download.api.download;

/**
 * Replacement (stubs/) for the download library's event config with a builder. It keeps all it
 * is given; the flows here log the start, install and failure labels.
 */
public class SimpleDownloadEventConfig implements DownloadEventConfig {
    private String clickButtonTag;
    private String clickStartLabel;
    private String clickPauseLabel;
    private String clickContinueLabel;
    private String clickInstallLabel;
    private String openLabel;
    private String downloadFailedLabel;
    private boolean enableClickEvent;
    private boolean enableCompletedEvent;
    private boolean enableNoChargeClickEvent;

    @Override
    public String getClickButtonTag() {
        return clickButtonTag;
    }

    @Override
    public String getClickStartLabel() {
        return clickStartLabel;
    }

    @Override
    public String getClickInstallLabel() {
        return clickInstallLabel;
    }

    @Override
    public String getDownloadFailedLabel() {
        return downloadFailedLabel;
    }

    @Override
    public boolean isEnableClickEvent() {
        return enableClickEvent;
    }

    public static class Builder {
        private final SimpleDownloadEventConfig config = new SimpleDownloadEventConfig();

        public Builder setClickButtonTag(String tag) {
            config.clickButtonTag = tag;
            return this;
        }

        public Builder setClickStartLabel(String label) {
            config.clickStartLabel = label;
            return this;
        }

        public Builder setClickPauseLabel(String label) {
            config.clickPauseLabel = label;
            return this;
        }

        public Builder setClickContinueLabel(String label) {
            config.clickContinueLabel = label;
            return this;
        }

        public Builder setClickInstallLabel(String label) {
            config.clickInstallLabel = label;
            return this;
        }

        public Builder setOpenLabel(String label) {
            config.openLabel = label;
            return this;
        }

        public Builder setDownloadFailedLabel(String label) {
            config.downloadFailedLabel = label;
            return this;
        }

        public Builder setIsEnableClickEvent(boolean enable) {
            config.enableClickEvent = enable;
            return this;
        }

        public Builder setIsEnableCompletedEvent(boolean enable) {
            config.enableCompletedEvent = enable;
            return this;
        }

        public Builder setIsEnableNoChargeClickEvent(boolean enable) {
            config.enableNoChargeClickEvent = enable;
            return this;
        }

        public SimpleDownloadEventConfig build() {
            return config;
        }
    }
}
