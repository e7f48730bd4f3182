package com.ss.union.game.sdk.toolkit.web;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Gives the SDK's web views their common settings; a disabled configurator leaves them as
 * they are.
 */
public class WebViewConfigurator {
    private final Context context;
    /**
     * Off by default: apply does nothing until setEnabled(true).
     */
    private boolean enabled;

    private WebViewConfigurator(Context context) {
        this.context = context;
    }

    public static WebViewConfigurator create(Context context) {
        return new WebViewConfigurator(context);
    }

    public WebViewConfigurator setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public void apply(WebView webView) {
        if (!enabled) {
            return;
        }
        // The settings below belong to this view only, but the debugging switch is static and
        // covers every WebView in the process.
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Pages in these views can't read files through file URLs.
        settings.setAllowFileAccess(false);
        // pages can be inspected in a debuggable app only
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
