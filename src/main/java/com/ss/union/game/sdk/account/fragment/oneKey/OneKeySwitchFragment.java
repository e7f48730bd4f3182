package com.ss.union.game.sdk.account.fragment.oneKey;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.account.LoginManager;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.login.LoginPresenter;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.stub.CarrierOneKey;

import org.json.JSONObject;

/**
 * Switches the player to the account of this device's number: the carrier gives the number,
 * masked, and a token; on confirm the account service signs that number's user in as a switch
 * (login type 3), which LoginManager reports to the game.
 */
public class OneKeySwitchFragment extends BaseFragment {
    /**
     * The switch login type, as LoginManager.Callback numbers them.
     */
    private static final int SWITCH = 3;
    private String token;
    private TextView numberText;
    private View loginButton;

    /**
     * Opens the page over host, in host's dialog; showOtherWay offers sign-in with another number.
     */
    public static void open(BaseFragment host, boolean showOtherWay) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("show_other_way", showOtherWay);
        OneKeySwitchFragment page = new OneKeySwitchFragment();
        page.setArguments(arguments);
        host.navigateTo(page);
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_one_key_switch";
    }

    @Override
    protected void initViews() {
        numberText = (TextView) findViewByName("lg_one_key_number");
        loginButton = findViewByName("lg_one_key_login");
        // Without "show_other_way" in the arguments, the getBoolean default hides the button.
        findViewByName("lg_one_key_other_way").setVisibility(getArguments().getBoolean("show_other_way") ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initData() {
        // The number and token arrive through the callback; until then token is null.
        CarrierOneKey.getNumber(getActivity(), new CarrierOneKey.Callback() {
            @Override
            public void onNumber(String maskedNumber, String token) {
                OneKeySwitchFragment.this.token = token;
                numberText.setText(maskedNumber);
                // The button is enabled only here, once the token is set, so a confirm from this
                // path carries it.
                loginButton.setEnabled(true);
            }

            @Override
            public void onRefused(int code, String message) {
                // When the carrier refuses, the message takes the number's place and the button is
                // left as it was.
                numberText.setText(message);
            }
        });
    }

    @Override
    protected void setupListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchUser();
            }
        });
        findViewByName("lg_one_key_other_way").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other way is the number login, still as a switch (type 3), without a close
                // button, opened over this page in the same dialog.
                navigateTo(NormalLoginFragment.newInstance(SWITCH, false));
            }
        });
    }

    private void switchUser() {
        LoginPresenter.post("account/onekey/login", new LoginPresenter.Answer() {
            @Override
            public void onData(JSONObject data) {
                // the switch ends here: LoginManager closes the dialog and tells the game
                LoginManager.getInstance().onLoginSuccess(new User(data), SWITCH);
            }

            @Override
            public void onFail(int code, String message) {
                // On failure the page stays, so the player may confirm again or go another way.
                showToast(message);
            }
        }, "token", token, "login_type", String.valueOf(SWITCH));
    }
}
