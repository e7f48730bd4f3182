/*
 * Shows a cancelable confirmation dialog before a guest account is switched. show() stores the
 * result callback on a new instance, wraps it in a FragmentDialog and displays it. initViews binds
 * the three buttons from the layout and setupListeners wires them. Confirming opens the one-key
 * switch page from this fragment and reports nothing here. The close and keep buttons both report
 * cancellation through the callback and close the page. Each button tap, and the fragment's
 * creation, is logged as a page event.
 */
package com.ss.union.game.sdk.account.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.game.sdk.account.fragment.oneKey.OneKeySwitchFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.event.PageStater;

public class SwitchUserWarningFragment extends BaseFragment {
    private Activity activity;
    private SwitchResultCallback callback;
    private ImageView closeButton;
    private TextView switchButton;
    private TextView unSwitchButton;

    /**
     * Reports cancellation with code -1004 and type 3; when no callback has been set, the call
     * does nothing.
     */
    private void notifyCancelled() {
        if (callback != null) {
            callback.onResult(-1004, "\u7528\u6237\u53d6\u6d88\u5207\u6362\u8d26\u6237", 3);
        }
    }

    /**
     * The callback is attached before the dialog is shown, so the buttons can report to it from
     * the first tap.
     */
    public static void show(SwitchResultCallback callback) {
        SwitchUserWarningFragment fragment = new SwitchUserWarningFragment();
        fragment.setCallback(callback);
        FragmentDialog dialog = new FragmentDialog(fragment);
        dialog.show();
    }

    public void setCallback(SwitchResultCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreInit() {
    }

    @Override
    protected void onPostInit() {
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findViewByName("btn_close");
        switchButton = (TextView) findViewByName("btn_switch");
        unSwitchButton = (TextView) findViewByName("btn_un_switch");
    }

    @Override
    protected void setupListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageStater.V1.onEvent("click_button", "close_guest_switch_window");
                notifyCancelled();
                closePage();

            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageStater.V1.onEvent("click_button", "click_guest_confirm_switch");
                // Hands off to the one-key switch flow with this fragment as host; the dialog is
                // not closed and the callback is not called on this path.
                OneKeySwitchFragment.open(SwitchUserWarningFragment.this, true);
            }
        });
        unSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageStater.V1.onEvent("click_button", "click_guest_cancel_switch");
                notifyCancelled();
                closePage();
            }
        });
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged in onCreate rather than when views are built, so it marks the creation of the
        // fragment.
        PageStater.V1.onEvent("window_show", "show_guest_switch_window");
    }

    @Override
    protected String getLayoutName() {
        return "lg_tt_ss_switch_visitor_warning";
    }

    @Override
    protected boolean parseArguments(Bundle arguments) {
        return true;
    }

    /**
     * Receives the dialog's outcome as a numeric code, a message and a type value; this fragment
     * only ever sends the cancellation result.
     */
    public interface SwitchResultCallback {
        void onResult(int code, String message, int type);
    }
}
