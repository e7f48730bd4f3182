/*
 * Lets the player finish a phone sign-in. Its arguments carry the number, area code, delivery
 * method and login type, and initViews shows where the code went. The login button posts the typed
 * code to account/sms/login. Success is logged and handed to LoginManager, which closes the login
 * dialog and tells the game. Failure shows the service's message and leaves the page open for
 * another try. The back button pops to the page below.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.union.game.sdk.account.LoginManager;
import com.ss.union.game.sdk.account.analytics.LoginAnalytics;
import com.ss.union.game.sdk.account.login.LoginPresenter;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.account.model.User;

import org.json.JSONObject;

/**
 * The page where the player types the code the account service sent to the number: the right
 * code signs in, a wrong one shows the service's message.
 */
public class SmsCodeFragment extends BaseFragment {
    private String phone;
    private String areaCode;
    /** How the code was sent: 0 by SMS, 1 by a voice call. */
    private int deliveryMethodIndex;
    /**
     * Sent with the code and passed to LoginManager, so the game hears the type the page was
     * opened for (1 login, 2 bind, 3 switch).
     */
    private int loginType;
    private EditText codeInput;

    public static SmsCodeFragment newInstance(String phone, String areaCode, int deliveryMethodIndex, int loginType) {
        Bundle arguments = new Bundle();
        arguments.putString("phone", phone);
        arguments.putString("area_code", areaCode);
        arguments.putInt("delivery_method_index", deliveryMethodIndex);
        arguments.putInt("login_type", loginType);
        SmsCodeFragment page = new SmsCodeFragment();
        page.setArguments(arguments);
        return page;
    }

    @Override
    protected boolean parseArguments(Bundle arguments) {
        phone = arguments.getString("phone");
        areaCode = arguments.getString("area_code");
        deliveryMethodIndex = arguments.getInt("delivery_method_index");
        loginType = arguments.getInt("login_type");
        // A page without a phone is refused, and navigateTo then does not open it. A recreated
        // page reads these again in BaseFragment.onCreate.
        return phone != null;
    }

    @Override
    protected String getLayoutName() {
        return "lg_fragment_sms_code";
    }

    @Override
    protected void initViews() {
        codeInput = (EditText) findViewByName("lg_sms_code_input");
        ((TextView) findViewByName("lg_sms_code_tip")).setText((deliveryMethodIndex == 1 ? "语音验证码" : "短信验证码")
                + "已发送至 " + areaCode + " " + phone);
    }

    @Override
    protected void setupListeners() {
        findViewByName("lg_sms_code_back").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewByName("lg_sms_code_login").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code goes as typed, an empty one included, and the service judges it.
                checkCode(codeInput.getText().toString());
            }
        });
    }

    private void checkCode(String code) {
        LoginPresenter.post("account/sms/login", new LoginPresenter.Answer() {
            @Override
            public void onData(JSONObject data) {
                // The result is logged with code 0 before LoginManager closes the dialog.
                LoginAnalytics.logLoginResult("phone", true, 0);
                LoginManager.getInstance().onLoginSuccess(new User(data), loginType);
            }

            @Override
            public void onFail(int code, String message) {
                showToast(message);
                LoginAnalytics.logLoginResult("phone", false, code);
            }
        }, "phone", phone, "area_code", areaCode, "code", code, "login_type", String.valueOf(loginType));
    }
}
