/*
 * Drives the browser dialog through its static openers under Robolectric and inspects the pages it
 * stacks inside. dialog() drains the main looper before looking the dialog fragment up by tag, so
 * asynchronous commits and dismissals are seen; topPage() reads the current page from that
 * dialog's child fragment manager, and view() finds a widget inside a page by resource name. Tests
 * cover opening with title and progress, back handling through the page stack, web history and
 * finally the dialog, main-frame load errors with reload, and the JavaScript bridge returning an
 * activity result and closing the dialog.
 */
package com.ss.union.game.sdk.core.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;
import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
public class BrowserFragmentTest {
    /**
     * Shared url for several tests; request() also answers it for every proxied method other than
     * isForMainFrame.
     */
    private static final String A = "https://example.com/a";
    private Activity activity;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SdkInitProvider.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private DialogFragment dialog() {
        // Fragment transactions commit asynchronously, so without draining first a just-shown
        // dialog would read as null and a dismissed one would still be found.
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag("FragmentDialog");
    }

    private BrowserFragment topPage() {
        return (BrowserFragment) dialog().getChildFragmentManager()
                .findFragmentById(ResourceHelper.getId("lg_fragment_dialog_pages"));
    }

    private View view(BrowserFragment page, String name) {
        return page.getView().findViewById(ResourceHelper.getId(name));
    }

    @Test
    public void showDialogOpensTheUrlWithTitleAndProgress() {
        // An empty url opens nothing, so no fragment is registered under the tag.
        BrowserFragment.showUrlDialog("");
        assertNull(dialog());

        BrowserFragment.showDialog("https://example.com/help", "Help", false);
        BrowserFragment page = topPage();
        assertTrue(dialog().getDialog().isShowing());
        WebView webView = (WebView) view(page, "lg_browser_web_view");
        assertEquals("https://example.com/help", shadowOf(webView).getLastLoadedUrl());
        // The web view refuses mixed content, so an https page cannot load plain http resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        assertEquals("Help", ((TextView) view(page, "lg_browser_title")).getText().toString());
        // Progress is fed straight to the chrome client: 40 is mirrored on the bar, and 100 hides
        // the bar.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
        ProgressBar progress = (ProgressBar) view(page, "lg_browser_progress_bar");
        assertEquals(40, progress.getProgress());
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        // Dismissing clears the tag so the next opener creates a fresh dialog and page.
        dialog().dismiss();

        BrowserFragment.showUrlDialog("https://example.com/terms");
        page = topPage();
        webView = (WebView) view(page, "lg_browser_web_view");
        assertEquals("https://example.com/terms", shadowOf(webView).getLastLoadedUrl());
        // Opened without a title, the title view takes the title the page reports.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "Terms");
        assertEquals("Terms", ((TextView) view(page, "lg_browser_title")).getText().toString());
    }

    @Test
    public void backGoesThroughWebHistoryThenPagesThenCloses() {
        BrowserFragment.showDialog(A, "A", true);
        BrowserFragment first = topPage();
        // With the third argument true, the title container is hidden.
        assertEquals(View.GONE, view(first, "lg_browser_title_container").getVisibility());
        ShadowWebView web = shadowOf((WebView) view(first, "lg_browser_web_view"));
        // Two history entries give the web view a step it can go back to.
        web.pushEntryToHistory(A);
        web.pushEntryToHistory("https://example.com/b");
        // Pushing a second page hides the first underneath it, and the new page reports that it
        // can go back.
        first.navigateTo(BrowserFragment.newInstanceWithUrl("https://example.com/c"));
        assertTrue(topPage().canGoBack() && first.isHidden());

        // Back on the dialog first pops the page stack, making the first page current and visible
        // again.
        dialog().getDialog().onBackPressed();
        assertTrue(topPage() == first && !first.isHidden());

        // The page's own back button steps the web view back once and leaves the dialog open.
        view(first, "lg_browser_back").performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(dialog().getDialog().isShowing());

        // The next back on the dialog closes it, so nothing remains under the tag.
        dialog().getDialog().onBackPressed();
        assertNull(dialog());
    }

    @Test
    public void mainFrameErrorShowsFailureAndReloadRecovers() {
        BrowserFragment.showUrlDialog(A);
        BrowserFragment page = topPage();
        WebView webView = (WebView) view(page, "lg_browser_web_view");
        View failure = view(page, "lg_browser_loading_fail_container");
        // Any error object serves here; only whether the request is for the main frame changes the
        // outcome.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "down"; }
        };
        // An error on a sub-resource request is ignored and the failure view stays hidden.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), error);
        assertEquals(View.GONE, failure.getVisibility());
        // A main-frame error swaps the web view out for the failure view.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), error);
        assertEquals(View.VISIBLE, failure.getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // Reload calls WebView.reload once and shows the web view again; the failure view is
        // hidden only once the page finishes.
        view(page, "lg_browser_loading_fail_reload").performClick();
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        assertEquals(View.VISIBLE, webView.getVisibility());
        shadowOf(webView).getWebViewClient().onPageFinished(webView, A);
        assertEquals(View.GONE, failure.getVisibility());
    }

    @Test
    public void bridgeHandsActivityResultToThePageAndCloses() {
        BrowserFragment.showUrlDialog(A);
        ShadowWebView web = shadowOf((WebView) view(topPage(), "lg_browser_web_view"));
        // The bridge is registered under the name lgsdk; call takes a method name and a JSON
        // string of arguments.
        JSInterface bridge = (JSInterface) web.getJavascriptInterface("lgsdk");
        // chooseFile starts a GET_CONTENT activity for result, and its callback field names the
        // page function that receives the outcome.
        bridge.call("chooseFile", "{\"type\":\"image/*\",\"callback\":\"onFile\"}");
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://files/1")));
        // The result returns as a call of onFile with resultCode -1 (RESULT_OK) and the data uri,
        // its slashes escaped as org.json writes them.
        assertEquals("onFile({\"resultCode\":-1,\"data\":\"content:\\/\\/files\\/1\"})", web.getLastEvaluatedJavascript());

        // close dismisses the whole dialog once the main looper runs.
        bridge.call("close", "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog());
    }

    /**
     * Builds a WebResourceRequest through a dynamic proxy: isForMainFrame answers the given flag
     * and every other method returns the uri of A.
     */
    private static WebResourceRequest request(final boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("isForMainFrame") ? mainFrame : Uri.parse(A));
    }
}
