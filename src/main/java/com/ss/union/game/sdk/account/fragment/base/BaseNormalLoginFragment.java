/*
 * Base for phone-number login screens used for normal, bind and switch login, chosen by the
 * subclass's getLoginType() value of 1, 2 or 3. initViews binds the layout, builds the consent
 * text and phone field, and shows or hides the guest, Douyin and close controls. setupListeners
 * then wires every button and the keyboard scroll helper. User actions pass the privacy-consent
 * check and go to a LoginPresenter, which answers through the LoginContract.LoginCallback methods
 * here. Success closes the page and reports to LoginManager, errors show a toast, and an SMS
 * request navigates to SmsCodeFragment.
 */
package com.ss.union.game.sdk.account.fragment.base;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ss.union.game.sdk.account.LoginManager;
import com.ss.union.game.sdk.account.analytics.LoginAnalytics;
import com.ss.union.game.sdk.account.area.PhoneAreaCode;
import com.ss.union.game.sdk.account.login.LoginContract;
import com.ss.union.game.sdk.account.login.LoginPresenter;
import com.ss.union.game.sdk.account.fragment.normal.SmsCodeFragment;
import com.ss.union.game.sdk.presenter.BasePresenter;
import com.ss.union.game.sdk.lib.utils.DebouncedClickListener;
import com.ss.union.game.sdk.lib.utils.DimenUtils;
import com.ss.union.game.sdk.lib.utils.KeyboardHelper;
import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;
import com.ss.union.game.sdk.lib.utils.SpannableBuilder;
import com.ss.union.game.sdk.toolkit.utils.ToastHelper;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.ui.LGFormattedEditText;
import com.ss.union.game.sdk.core.age_tips.AgeTipsImageView;
import com.ss.union.game.sdk.core.age_tips.LGAgeTipsDetailFragment;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.auth.douyin.DouyinAuthHelper;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.utils.DanJuanUtils;
import com.ss.union.game.sdk.core.privacy.PrivacyAgreement;

public abstract class BaseNormalLoginFragment extends BaseFragment implements LoginContract.LoginCallback {
    /**
     * Argument key read by parseArguments; when the bundle lacks it, showCloseBtn keeps its false
     * default and the close button ends up hidden and disabled.
     */
    protected static String showCloseBtnKey = "key_is_show_close_btn";
    private View backButton;
    private TextView titleText;
    private View closeButton;
    private TextView nextButton;

    private TextView areaCodeText;
    private View phoneAreaSelectButton;
    private LGFormattedEditText phoneInput;
    private View clearButton;

    private View visitorView;
    private View douyinView;

    private View loginRoot;
    private View loginContent;
    private TextView otherWayText;

    private CheckBox privacyCheckBox;
    private TextView privacyText;
    private AgeTipsImageView ageTipsView;

    private View areaSelectRoot;
    private View cnAreaButton;
    private View twnAreaButton;
    private View hkAreaButton;
    private View macaoAreaButton;

    private View thirdLoginTitleContainer;
    private View thirdLoginContainer;

    /**
     * Selected phone area; its code is used both to validate the typed number and to send the SMS
     * request, and switchArea is the only place it changes.
     */
    private PhoneAreaCode currentArea = PhoneAreaCode.CN;

    private boolean showCloseBtn = false;

    /**
     * Registered at the end of setupListeners and unregistered in onDestroyView, so keyboard
     * callbacks stop once the view is torn down.
     */
    private KeyboardHelper.KeyboardListener keyboardHelper;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (keyboardHelper != null) {
            keyboardHelper.unregister();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    /**
     * Builds the presenter for this screen's login type; the casts to LoginPresenter in
     * submitPhone, loginAsGuest and loginWithDouyin rely on the presenter being of this type.
     */
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(getLoginType());
    }

    protected abstract String getTitleText();

    protected abstract String getOtherWayText();

    protected abstract int getLoginType();

    /**
     * Type values are 1 normal, 2 bind and 3 switch; the same checks choose which window_show
     * event initViews logs.
     */
    protected boolean isNormalLogin() {
        return getLoginType() == 1;
    }

    protected boolean isSwitchLogin() {
        return getLoginType() == 3;
    }

    protected boolean isBindLogin() {
        return getLoginType() == 2;
    }

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected void setupListeners() {
        // Tapping anywhere on the form dismisses the area picker without changing the selected
        // area.
        loginRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaSelectRoot.setVisibility(View.GONE);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
                LoginAnalytics.logClick("phone_back_button");
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the stored privacy consent, so onPageVisible shows the box
                // unchecked next time. It then reports failure code -1004 with the current login
                // type.
                closePage();
                PrivacyAgreement.setAgreed(false);
                notifyLoginFailure(-1004, "\u60a8\u597d\uff0c\u60a8\u5df2\u53d6\u6d88\u64cd\u4f5c");
                LoginAnalytics.logClose(getLoginType());
            }
        });

        phoneAreaSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaSelectRoot.setVisibility(View.VISIBLE);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.setText("");
                clearButton.setVisibility(View.INVISIBLE);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone, guest and Douyin entry points all stop here with a toast until the
                // consent box is checked.
                if (!isPrivacyChecked()) {
                    return;
                }

                submitPhone();
                LoginAnalytics.logLoginWay(getLoginType(), "phone");
                LoginAnalytics.logClick("phone_next_step");
            }
        });
        visitorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrivacyChecked()) {
                    return;
                }

                loginAsGuest();
                LoginAnalytics.logLoginClick("guest", "guest");
                LoginAnalytics.logLoginWay(getLoginType(), "guest");
            }
        });
        douyinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPrivacyChecked()) {
                    return;
                }

                loginWithDouyin();
                LoginAnalytics.logLoginClick("douyin", "douyin");
                LoginAnalytics.logLoginWay(getLoginType(), "douyin");
            }
        });

        cnAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchArea(PhoneAreaCode.CN);
            }
        });

        twnAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchArea(PhoneAreaCode.TWN);
            }
        });

        hkAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchArea(PhoneAreaCode.HK);
            }
        });

        macaoAreaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchArea(PhoneAreaCode.Macao);
            }
        });

        // The null check lets layouts without the age-tips view work; the tap handler is wrapped
        // in DebouncedClickListener before opening the detail page.
        if (ageTipsView != null) {
            ageTipsView.setOnClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LGAgeTipsDetailFragment.show(BaseNormalLoginFragment.this);
                }
            }));
        }

        // Scroll the form up while the soft keyboard is shown
        keyboardHelper = KeyboardHelper.register(getContext(), getRootLayout(), new KeyboardHelper.KeyboardCallback() {
            @Override
            public void onKeyboardHidden(int height) {
                loginRoot.scrollTo(0, 0);
            }

            @Override
            public void onKeyboardShown(int height) {
                // Scrolls by 85dp only while the current offset is under half of that, so repeated
                // shown events do not stack. At a density of 2, 85dp is 170px: the first event
                // scrolls from 0 to 170, and later ones see 170 ≥ 85 and do nothing until
                // onKeyboardHidden resets the offset to 0.
                if (loginRoot.getScrollY() < DimenUtils.dp2px(85.0F) / 2) {
                    loginRoot.scrollBy(0, DimenUtils.dp2px(85.0F));
                }
            }
        });
    }

    private void setupPhoneInput() {
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits as the next button does: only a valid number, with consent.
                if (actionId == EditorInfo.IME_ACTION_DONE && nextButton.isEnabled() && isPrivacyChecked()) {
                    submitPhone();
                }
                // Returning false leaves the Done action unconsumed, so the editor's default
                // handling still runs after the submit.
                return false;
            }
        });
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }

                // Next is enabled only when PhoneAreaCode.isValid accepts the text for the current
                // area code, which is why switchArea sets currentArea before clearing the text.
                nextButton.setEnabled(PhoneAreaCode.isValid(s.toString(), currentArea.code));
            }
        });

        SpannableString spannableString = new SpannableString(ResourceHelper.getString("lg_error_mobile_empty"));
        AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(16, true);
        // The hint gets its own 16dp size and default typeface through spans covering its full
        // length, independent of how typed text is styled.
        spannableString.setSpan(new TypefaceSpan("default"), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(spanSize, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(new SpannedString(spannableString));

        // Called after the watcher is attached, so clearing the text here also computes the
        // initial clear-button and next-button state for the CN area.
        switchArea(PhoneAreaCode.CN);
    }

    @Override
    protected void initViews() {
        loginRoot = findViewByName("lg_login_root");
        loginContent = findViewByName("lg_login_content");
        backButton = findViewByName("lg_btn_back");
        closeButton = findViewByName("lg_btn_close");
        titleText = (TextView) findViewByName("lg_tt_ss_base_container_title");
        areaCodeText = (TextView) findViewByName("lg_tv_phone_area");
        phoneAreaSelectButton = findViewByName("lg_btn_input_phone_select");
        phoneInput = (LGFormattedEditText) findViewByName("lg_et_input_phone");
        clearButton = findViewByName("lg_slice_iv");
        nextButton = (TextView) findViewByName("lg_btn_next");

        thirdLoginTitleContainer = findViewByName("lg_tt_ss_login_third_title_container");
        otherWayText = (TextView) findViewByName("lg_tv_login_other_way");
        thirdLoginContainer = findViewByName("lg_tt_ss_login_third_container");
        visitorView = findViewByName("lg_login_visitor_view");
        douyinView = findViewByName("lg_login_dy_view");

        privacyText = (TextView) findViewByName("lg_tt_ss_login_phone_privacy_container");
        areaSelectRoot = findViewByName("lg_ll_area_select_root");
        cnAreaButton = findViewByName("lg_ll_area_select_cn");
        twnAreaButton = findViewByName("lg_ll_area_select_twn");
        hkAreaButton = findViewByName("lg_ll_area_select_hk");
        macaoAreaButton = findViewByName("lg_ll_area_select_macao");
        privacyCheckBox = (CheckBox) findViewByName("lg_privacy_checkbox");
        // The checkbox writes straight into PrivacyAgreement, and onPageVisible reads it back,
        // keeping the box and the global flag in step.
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PrivacyAgreement.setAgreed(isChecked);
            }
        });
        ageTipsView = (AgeTipsImageView) findViewByName("lg_tt_ss_base_container_age_tips");
        // Age tips are set up only under the same app-config check that picks the logo layout in
        // getLayoutName.
        if (ageTipsView != null && ConfigManager.AppConfig.appIsOhayooProduct()) {
            ageTipsView.setup(getActivity(), 2);
        }
        // Character ranges 3 to 7 and 10 to 14 of the consent sentence become the two links,
        // opening the user agreement and the privacy policy respectively. The empty
        // updateDrawState overrides stop ClickableSpan from painting its default link color and
        // underline over the highlight.
        privacyText.setText(SpannableBuilder.of("同意 用户协议 和 隐私政策").highlight(3, 7).clickable(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyAgreement.showUserAgreement(BaseNormalLoginFragment.this);
                LoginAnalytics.logClick("user_agreement");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
            }
        }, 3, 7).highlight(10, 14).clickable(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyAgreement.showPrivacyPolicy(BaseNormalLoginFragment.this);
                LoginAnalytics.logClick("phone_privacy");
            }

            @Override
            public void updateDrawState(TextPaint ds) {

            }
        }, 10, 14).build());
        // A transparent highlight removes the tap flash on the links, and LinkMovementMethod is
        // what lets the ClickableSpans receive taps at all.
        privacyText.setHighlightColor(Color.parseColor("#00000000"));
        privacyText.setMovementMethod(new LinkMovementMethod());

        setupPhoneInput();
        titleText.setText(getTitleText());

        otherWayText.setText(getOtherWayText());
        // When hidden, the close button is also disabled; when shown, its enabled state is left as
        // the layout defines it.
        if (showCloseBtn) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.INVISIBLE);
            closeButton.setEnabled(false);
        }

        // Guest login is offered only for normal login and only when the config allows it.
        if (isNormalLogin()) {
            if (ConfigManager.LoginConfig.canShowGuestLoginButton()) {
                visitorView.setVisibility(View.VISIBLE);
            } else {
                visitorView.setVisibility(View.GONE);
            }
        } else {
            visitorView.setVisibility(View.GONE);
        }

        // In the DanJuan virtual environment Douyin login is removed. For bind and switch login
        // the guest button is already hidden above, so the whole third-party section would be
        // empty and is hidden as well.
        if (DanJuanUtils.isRunningDanJuanVirtual()) {
            douyinView.setVisibility(View.GONE);
            if (!isNormalLogin()) {
                thirdLoginTitleContainer.setVisibility(View.GONE);
                thirdLoginContainer.setVisibility(View.GONE);
            }
        }
        // This is the only place the back button's visibility is set; when canGoBack is false it
        // keeps its layout visibility.
        if (canGoBack()) {
            backButton.setVisibility(View.VISIBLE);
        }

        if (isNormalLogin()) {
            LoginAnalytics.logWindowShow("window_show_normal");
        } else if (isSwitchLogin()) {
            LoginAnalytics.logWindowShow("window_show_switch");
        } else if (isBindLogin()) {
            LoginAnalytics.logWindowShow("window_show_bind");
        }
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        // Re-syncs the checkbox with the global consent flag each time the page becomes visible,
        // for example after the close button cleared it.
        privacyCheckBox.setChecked(PrivacyAgreement.isAgreed());
    }

    protected void submitPhone() {
        // Spaces are stripped before sending, so formatted input such as "123 4567 8901" reaches
        // the presenter as "12345678901".
        String phone = phoneInput.getText().toString().replace(" ", "");
        ((LoginPresenter) presenter).sendSmsCode(phone, currentArea.code);
    }

    @Override
    protected String getLayoutName() {
        if (ConfigManager.AppConfig.appIsOhayooProduct()) {
            return "lg_fragment_normal_login_logo";
        }
        return "lg_fragment_normal_login";

    }

    @Override
    protected boolean parseArguments(Bundle arguments) {
        if (arguments != null) {
            // getBoolean falls back to the current value, so a bundle without the key leaves
            // showCloseBtn false. A null bundle is accepted too, and the method always returns
            // true.
            showCloseBtn = arguments.getBoolean(showCloseBtnKey, showCloseBtn);
        }
        return true;
    }

    @Override
    protected void onPreInit() {
    }

    @Override
    protected void onPostInit() {
    }

    private void loginAsGuest() {
        ((LoginPresenter) presenter).guestLogin();
    }

    private void loginWithDouyin() {
        // Only bind login logs the extra DOUYIN_AUTH event before the presenter call.
        if (isBindLogin()) {
            PageStater.V1.onEvent("click_bind", "DOUYIN_AUTH");
        }
        ((LoginPresenter) presenter).douyinLogin();
    }

    private boolean isPrivacyChecked() {
        if (!privacyCheckBox.isChecked()) {
            // Shown on every blocked tap; the requested action does not run at all in that case.
            ToastHelper.getInstance().show("阅读并同意底部相关协议才可登录");
            return false;
        }

        return true;
    }

    private void switchArea(PhoneAreaCode area) {
        areaSelectRoot.setVisibility(View.GONE);

        currentArea = area;
        // Clearing fires the text watcher, which hides the clear button and re-validates the empty
        // text against the new area, so the old number is dropped along with its state.
        phoneInput.setText("");
        // Allows two characters beyond the area's digit count, so a maxLength of 11 gives a limit
        // of 13. This leaves room for separator characters such as the spaces submitPhone strips.
        int maxFilterLength = area.maxLength + 2;
        phoneInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxFilterLength)});
        areaCodeText.setText(area.code);
        PageStater.V1.onEvent("phone_area", area.eventName);
    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onCloseRequested() {
        // When the presenter asks to close, the page closes and LoginManager.closeLogin is called
        // as well.
        closePage();
        LoginManager.getInstance().closeLogin();
    }

    @Override
    public void onUserUpdated(User user) {

    }

    @Override
    public void goToSmsCode(String phone, String areaCode, int deliveryMethodIndex) {
        // The current login type is passed along, so the SMS code step serves the same normal,
        // bind or switch flow.
        navigateTo(SmsCodeFragment.newInstance(phone, areaCode, deliveryMethodIndex, getLoginType()));
    }

    @Override
    public void onPhoneLoginError(int code, String msg) {
        showToast(msg);
    }

    @Override
    public void onGuestLoginSuccess(User user) {
        // The page closes before LoginManager is notified; the result carries the current login
        // type.
        closePage();
        notifyLoginSuccess(user);
        LoginAnalytics.logLoginResult("guest", true, 0);
    }

    @Override
    public void onLoginError(int code, String msg) {
        // This error path is logged under guest in analytics, while Douyin failures go through
        // onDouyinLoginFailed with their own tag.
        showToast(msg);
        LoginAnalytics.logLoginResult("guest", false, code);
    }

    @Override
    public void onDouyinLoginSuccess(User user, DouyinAuthHelper.DouyinAuthCallback source) {
        closePage();
        notifyLoginSuccess(user);
        LoginAnalytics.logLoginResult("douyin", true, 0);
    }

    @Override
    public void onDouyinLoginFailed(int code, String msg, DouyinAuthHelper.DouyinAuthCallback source) {
        showToast(msg);
        LoginAnalytics.logLoginResult("douyin", false, code);
    }

    /**
     * Both notify helpers tag the outcome with getLoginType, so LoginManager receives normal, bind
     * and switch results with their type.
     */
    private void notifyLoginSuccess(User user) {
        LoginManager.getInstance().onLoginSuccess(user, getLoginType());
    }

    private void notifyLoginFailure(int code, String message) {
        LoginManager.getInstance().onLoginFailed(code, message, getLoginType());
    }
}
