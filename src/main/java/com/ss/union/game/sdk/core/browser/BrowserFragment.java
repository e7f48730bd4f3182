/*
 * Fragment that loads a URL in a WebView, with a title bar, a progress bar, a load-failure panel
 * with a retry button, and a JS bridge. newInstance stores the URL, title and title-hiding flag in
 * its arguments, and parseArguments reads them back, rejecting an empty URL. initViews finds the
 * views by name, and initData, which needs them, configures the WebView and loads the page. The
 * WebView clients update the progress, the title and the failure panel through the isReloading and
 * loadFailed flags, and onDestroyView tears the WebView down.
 */
package com.ss.union.game.sdk.core.browser;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.toolkit.web.WebViewConfigurator;

public class BrowserFragment extends BaseFragment {
  static final String TAG = "BrowserFragment";
  private static final String EXTRA_URL = "extra_url";
  private static final String EXTRA_TITLE = "extra_title";
  private static final String EXTRA_HIDE_TITLE_LAYOUT = "extra_hide_title_layout";

  private View browserContainer;
  private View titleContainer;
  private TextView titleView;
  private View backButton;
  private WebView webView;
  private View loadFailContainer;
  private View reloadButton;
  private ProgressBar progressBar;
  private String url;
  private String title;
  private boolean hideTitleLayout;
  /**
   * Built in initInitWebView's last step and given activity results in onActivityResult.
   */
  private JSInterface jsInterface;
  //正在重新加载标志
  boolean isReloading = false;
  //加载失败标志
  boolean loadFailed = false;


  /**
   * If enabling JavaScript throws, setup goes on without it. From API 21, mixed HTTP content on
   * HTTPS pages is always blocked. The user agent gets a suffix appended, and the clients and JS
   * bridge are attached before any URL is loaded.
   */
  private void initWebView() {
    WebViewConfigurator.create(getActivity()).setEnabled(true).apply(webView);
    WebSettings settings = webView.getSettings();
    try {
      settings.setJavaScriptEnabled(true);
    } catch (Throwable ignore) {
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }
    String defaultAgent = webView.getSettings().getUserAgentString();
    webView.getSettings().setUserAgentString(defaultAgent + ";/android_ohayoo_sdk");
    webView.setWebViewClient(new BrowserWebViewClient());
    webView.setWebChromeClient(new BrowserChromeClient());
    initJsInterface(webView);
  }

  /**
   * Setting loadFailed stops onPageFinished from showing the WebView again, and clearing
   * isReloading lets onPageStarted hide the panel on the next normal load.
   */
  private void showLoadFailure() {
    webView.setVisibility(View.GONE);
    loadFailContainer.setVisibility(View.VISIBLE);
    isReloading = false;
    loadFailed = true;
  }

  @Override
  protected void initData() {
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    } else {
      // A null or empty title shows as blank until the page reports its own title.
      titleView.setText("");
    }

    if (hideTitleLayout) {
      // The title bar is only ever hidden here, never shown again.
      titleContainer.setVisibility(View.GONE);
    }

    initWebView();

    if (!TextUtils.isEmpty(url)) {
      webView.loadUrl(url);
    }
  }

  @Override
  protected void setupListeners() {
    reloadButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // During a retry, isReloading keeps onPageStarted from hiding the failure panel, and
        // onPageFinished hides it only if loadFailed is still false. If the reload fails again,
        // showLoadFailure hides the WebView once more.
        isReloading = true;
        loadFailed = false;
        webView.reload();
        showWebView();
      }
    });
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Steps back through page history while there is any and closes the page otherwise; any
        // exception is swallowed.
        try {
          if (webView != null && webView.canGoBack()) {
            webView.goBack();
          } else {
            closePage();
          }
        } catch (Throwable ignore) {
        }
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are passed to the JS bridge only while the fragment is attached to an activity.
    try {
      Activity activity = getActivity();
      if (activity == null) {
        return;
      }

      if (jsInterface != null) {
        jsInterface.onActivityResult(activity, requestCode, resultCode, data);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops, clears and destroys the WebView, then detaches it from its parent; a throw at any
    // point silently skips the remaining steps.
    try {
      webView.stopLoading();
      webView.clearView();
      webView.removeAllViews();
      webView.destroy();
      final ViewParent parent = webView.getParent();
      if (parent != null) {
        ((ViewGroup) parent).removeView(webView);
      }
    } catch (Throwable ignore) {
    }
  }

  @Override
  protected void initViews() {
    browserContainer = findViewByName("lg_browser_container");
    // The browser container is registered as the container view of the base fragment.
    setContainerView(browserContainer);
    titleContainer = findViewByName("lg_browser_title_container");
    titleView = (TextView) findViewByName("lg_browser_title");
    backButton = findViewByName("lg_browser_back");
    webView = (WebView) findViewByName("lg_browser_web_view");
    loadFailContainer = findViewByName("lg_browser_loading_fail_container");
    reloadButton = findViewByName("lg_browser_loading_fail_reload");
    progressBar = (ProgressBar) findViewByName("lg_browser_progress_bar");
  }

  @Override
  protected boolean parseArguments(Bundle arguments) {
    // Returns true only for a non-empty URL; a null bundle or an empty URL returns false.
    if (arguments != null) {
      url = arguments.getString(EXTRA_URL);
      title = arguments.getString(EXTRA_TITLE);
      hideTitleLayout = arguments.getBoolean(EXTRA_HIDE_TITLE_LAYOUT, false);
      if (!TextUtils.isEmpty(url)) {
        return true;
      }
    }

    return false;
  }

  @Override
  protected String getLayoutName() {
    return "lg_browser";
  }

  @Override
  protected boolean isCancelable() {
    return true;
  }

  @Override
  protected boolean isCanceledOnTouchOutside() {
    return true;
  }

  @Override
  protected void onClose() {
  }

  @Override
  public boolean onBackPressed() {
    // Returns true when the back press was used to go back in page history, and false so the
    // caller handles it otherwise.
    if (webView != null) {
      if (webView.canGoBack()) {
        webView.goBack();
        return true;
      }
    }
    return false;
  }

  public static void showDialog(String url, String title, boolean hideTitleLayout) {
    // Shows the fragment in a FragmentDialog that can be cancelled.
    new FragmentDialog(newInstance(url, title, hideTitleLayout))
        .setCancelable(true)
        .show();
  }

  public static BrowserFragment newInstanceWithUrl(String url) {
    // Null title and title bar shown; the page's own title fills the title bar once it arrives.
    return newInstance(url, null, false);
  }

  public static void showUrlDialog(String url) {
    showDialog(url, null, false);
  }

  /**
   * The keys written here are the ones parseArguments reads back.
   */
  public static BrowserFragment newInstance(String url, String title, boolean hideTitleLayout) {
    Bundle bundle = new Bundle();
    BrowserFragment fragment = new BrowserFragment();
    bundle.putString(EXTRA_URL, url);
    bundle.putString(EXTRA_TITLE, title);
    bundle.putBoolean(EXTRA_HIDE_TITLE_LAYOUT, hideTitleLayout);
    fragment.setArguments(bundle);
    return fragment;
  }


  class BrowserChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      updateProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      // A title reported by the page replaces the one passed in the arguments.
      if (titleView != null && title != null) {
        titleView.setText(title);
      }
    }
  }

  class BrowserWebViewClient extends WebViewClient {

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      // From API 23 the WebResourceRequest overload reports errors, so this legacy callback
      // returns early there; below API 23 any error shows the failure panel.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        return;
      }
      showLoadFailure();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
      // Every SSL error cancels the load; there is no option to proceed.
      handler.cancel();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
      // Errors for sub-resources such as images are ignored; only a failed main page shows the
      // failure panel.
      if (request.isForMainFrame()) {
        showLoadFailure();
      }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
      // Returning false lets the WebView load every link itself.
      return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      //如果加载失败了不显示WebView
      if (!loadFailed) {
        loadFailContainer.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
      }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      //仅仅是成功加载时隐藏失败界面
      if (loadFailContainer.getVisibility() == View.VISIBLE) {
        if (!isReloading) {
          loadFailContainer.setVisibility(View.GONE);
        }
      }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
      super.doUpdateVisitedHistory(view, url, isReload);

    }
  }

  /**
   * 显示WebView与进度条
   */
  private void showWebView() {
    // Also shows the progress bar again, which updateProgress hid when the last load reached 100.
    webView.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.VISIBLE);
  }

  private void updateProgress(int progress) {
    progressBar.setProgress(progress);
    // For example, 40 moves the bar to 40 and keeps it visible, while 100 hides it until
    // showWebView shows it again.
    if (progress >= 100) {
      progressBar.setVisibility(View.GONE);
    }
  }

  private void initJsInterface(WebView webView) {
    // Builds the bridge for this WebView with the default and extra methods and keeps it for
    // activity results.
    jsInterface = new JsBridge.JsBridgeBuilder(webView)
        .setFragment(this)
        .registerDefaultMethods()
        .registerExtraMethods()
        .build();
  }
}
