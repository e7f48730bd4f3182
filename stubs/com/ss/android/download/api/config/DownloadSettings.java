package com.ss.android.download.api.config;

import org.json.JSONObject;

/**
 * Replacement (stubs/) for the download library's settings hook, read when a package is to be
 * installed ("next_install_min_interval", in milliseconds).
 */
public interface DownloadSettings {
    JSONObject get();
}
