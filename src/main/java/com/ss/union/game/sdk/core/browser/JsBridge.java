package com.ss.union.game.sdk.core.browser;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the bridge through which a browser page's JavaScript calls native methods, as
 * {@code lgsdk.call(method, paramsJson)}; a method's result goes to the JavaScript function
 * that params.callback names.
 */
public final class JsBridge {

    private JsBridge() {
    }

    /**
     * A native method; runs on the main thread.
     */
    public interface Method {
        void invoke(JSInterface bridge, JSONObject params);
    }

    public static class JsBridgeBuilder {
        private final WebView webView;
        /**
         * Keyed by method name; registering a name again replaces the earlier method.
         */
        private final Map<String, Method> methods = new HashMap<>();
        private BaseFragment fragment;

        public JsBridgeBuilder(WebView webView) {
            this.webView = webView;
        }

        public JsBridgeBuilder setFragment(BaseFragment fragment) {
            this.fragment = fragment;
            return this;
        }

        /**
         * close: closes the page; toast: shows params.message.
         */
        public JsBridgeBuilder registerDefaultMethods() {
            // These methods use the fragment given to setFragment.
            methods.put("close", new Method() {
                @Override
                public void invoke(JSInterface bridge, JSONObject params) {
                    bridge.getFragment().closePage();
                }
            });
            methods.put("toast", new Method() {
                @Override
                public void invoke(JSInterface bridge, JSONObject params) {
                    bridge.getFragment().showToast(params.optString("message"));
                }
            });
            return this;
        }

        /**
         * chooseFile: lets the user pick a file of params.type (any when empty) and hands its uri
         * to params.callback.
         */
        public JsBridgeBuilder registerExtraMethods() {
            methods.put("chooseFile", new Method() {
                @Override
                public void invoke(JSInterface bridge, JSONObject params) {
                    String type = params.optString("type");
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                            .addCategory(Intent.CATEGORY_OPENABLE)
                            .setType(TextUtils.isEmpty(type) ? "*/*" : type);
                    bridge.startActivityForResult(intent, params.optString("callback"));
                }
            });
            return this;
        }

        public JSInterface build() {
            // The map is passed, not copied, so methods registered after build still reach this
            // bridge.
            JSInterface bridge = new JSInterface(webView, fragment, methods);
            webView.addJavascriptInterface(bridge, JSInterface.NAME);
            return bridge;
        }
    }
}
