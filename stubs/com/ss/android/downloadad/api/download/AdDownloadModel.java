package com.ss.android.downloadad.api.download;

import com.ss.android.download.api.download.DownloadModel;

/**
 * Replacement (stubs/) for the download library's model of an app package, built by its Builder.
 * Version name, extra value and the ad flag are kept as given; no flow here reads them.
 */
public class AdDownloadModel implements DownloadModel {
    private long id;
    private String downloadUrl;
    private String packageName;
    private String appName;
    private String versionName;
    private long extraValue;
    private boolean isAd;

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public String getAppName() {
        return appName;
    }

    public static class Builder {
        private final AdDownloadModel model = new AdDownloadModel();

        public Builder setId(long id) {
            model.id = id;
            return this;
        }

        public Builder setVersionName(String versionName) {
            model.versionName = versionName;
            return this;
        }

        public Builder setDownloadUrl(String downloadUrl) {
            model.downloadUrl = downloadUrl;
            return this;
        }

        public Builder setPackageName(String packageName) {
            model.packageName = packageName;
            return this;
        }

        public Builder setAppName(String appName) {
            model.appName = appName;
            return this;
        }

        public Builder setExtraValue(long extraValue) {
            model.extraValue = extraValue;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            model.isAd = isAd;
            return this;
        }

        public AdDownloadModel build() {
            return model;
        }
    }
}
