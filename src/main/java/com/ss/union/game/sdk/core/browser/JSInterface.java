/*
 * Takes calls from page JavaScript, moves each one onto the WebView's thread and dispatches it by
 * name to a registered JsBridge.Method. When a method starts an activity, this object keeps the
 * request code with the JavaScript function to call. startActivityForResult records that pair, and
 * onActivityResult uses it up to send the result back to the page.
 */
package com.ss.union.game.sdk.core.browser;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.toolkit.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The object a browser page's JavaScript reaches as {@code lgsdk}; see {@link JsBridge}.
 */
public class JSInterface {
    static final String NAME = "lgsdk";
    private final WebView webView;
    private final BaseFragment fragment;
    private final Map<String, JsBridge.Method> methods;
    private final SparseArray<String> pendingCallbacks = new SparseArray<>();
    private int nextRequestCode = 1;

    JSInterface(WebView webView, BaseFragment fragment, Map<String, JsBridge.Method> methods) {
        this.webView = webView;
        this.fragment = fragment;
        this.methods = methods;
    }

    @JavascriptInterface
    public void call(final String method, final String params) {
        // The lookup and the invoke are posted to the view's thread, which is where the Method
        // contract says methods run.
        webView.post(new Runnable() {
            @Override
            public void run() {
                JsBridge.Method target = methods.get(method);
                if (target == null) {
                    Logger.log(BrowserFragment.TAG, "no native method " + method);
                    return;
                }
                try {
                    // A null params string becomes an empty object. Malformed JSON is logged, and
                    // the method is not called.
                    target.invoke(JSInterface.this, new JSONObject(params == null ? "{}" : params));
                } catch (JSONException e) {
                    Logger.log(BrowserFragment.TAG, "bad params for " + method + ": " + params);
                }
            }
        });
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    /**
     * Starts the activity from the page; its result goes to the JavaScript function callback.
     */
    public void startActivityForResult(Intent intent, String callback) {
        // Codes start at 1 and rise by one per call, so each pending callback has its own key.
        int requestCode = nextRequestCode++;
        pendingCallbacks.put(requestCode, callback);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Hands an activity's result, as {resultCode, data}, to the page's function that asked for it.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String callback = pendingCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Removing the entry makes any later result with the same code do nothing.
        pendingCallbacks.remove(requestCode);
        try {
            JSONObject result = new JSONObject()
                    .put("resultCode", resultCode)
                    .put("data", data == null ? null : data.getDataString());
            // With callback onPick, resultCode 0 and no intent, this runs
            // onPick({"resultCode":0}); putting a null value leaves the data key out.
            webView.evaluateJavascript(callback + "(" + result + ")", null);
        } catch (JSONException ignore) {
        }
    }
}
