/*
 * Runs the login page's account calls. sendSmsCode, guestLogin and douyinLogin each post a form
 * through the shared static post, which turns the service's JSON into onData or onFail, and then
 * report to the attached page. The login type fixed at construction goes with the guest and Douyin
 * sign-ins. A Douyin login takes two steps: authorization first, then the account call with its
 * auth code. A failure at either step reaches the page as onDouyinLoginFailed.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.auth.douyin.DouyinAuthHelper;
import com.ss.union.game.sdk.core.net.api.http.model.HttpResponse;
import com.ss.union.game.sdk.facade.SdkFacade;
import com.ss.union.game.sdk.net.builder.PostRequest;
import com.ss.union.game.sdk.net.builder.RequestCallback;
import com.ss.union.game.sdk.presenter.BasePresenter;

import org.json.JSONObject;

/**
 * Signs the player in through the account service (SdkFacade, at the base url of the settings)
 * and reports to the login page.
 */
public class LoginPresenter extends BasePresenter<LoginContract.LoginCallback> {
    /**
     * Sent as login_type with the guest and Douyin calls; the SMS send does not carry it.
     */
    private final int loginType;

    public LoginPresenter(int loginType) {
        this.loginType = loginType;
    }

    public void sendSmsCode(final String phone, final String areaCode) {
        post("account/sms/send", new Answer() {
            @Override
            public void onData(JSONObject data) {
                // The answer arrives later, and the page may have detached by then; with no view,
                // nothing is reported.
                if (view != null) {
                    // A missing delivery_method_index reads as 0.
                    view.goToSmsCode(phone, areaCode, data.optInt("delivery_method_index"));
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (view != null) {
                    view.onPhoneLoginError(code, message);
                }
            }
        }, "phone", phone, "area_code", areaCode);
    }

    public void guestLogin() {
        post("account/guest/login", new Answer() {
            @Override
            public void onData(JSONObject data) {
                if (view != null) {
                    view.onGuestLoginSuccess(new User(data));
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (view != null) {
                    view.onLoginError(code, message);
                }
            }
        }, "login_type", String.valueOf(loginType));
    }

    public void douyinLogin() {
        DouyinAuthHelper.authorize(new DouyinAuthHelper.DouyinAuthCallback() {
            @Override
            public void onAuthSuccess(String authCode) {
                // Kept so the page gets back the very auth callback this login ran through.
                final DouyinAuthHelper.DouyinAuthCallback source = this;
                post("account/douyin/login", new Answer() {
                    @Override
                    public void onData(JSONObject data) {
                        if (view != null) {
                            view.onDouyinLoginSuccess(new User(data), source);
                        }
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // A failed account call is reported like a failed authorization, through
                        // this auth callback, so the page hears one kind of Douyin failure.
                        onAuthFailed(code, message);
                    }
                }, "auth_code", authCode, "login_type", String.valueOf(loginType));
            }

            @Override
            public void onAuthFailed(int code, String message) {
                if (view != null) {
                    view.onDouyinLoginFailed(code, message, this);
                }
            }
        });
    }

    /**
     * Posts the form fields (names and values in turn) to the account service. It answers
     * {"code": 0, "data": {...}}, or another code with its message.
     */
    public static void post(String path, final Answer answer, String... namesAndValues) {
        PostRequest request = SdkFacade.post(path);
        // Names and values must come in pairs, so an odd count throws at the last name. Example:
        // "phone", p, "area_code", a gives two fields.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            request.putString(namesAndValues[i], namesAndValues[i + 1]);
        }
        request.setJsonCallback(new RequestCallback<JSONObject, PostRequest>() {
            @Override
            public void onSuccess(PostRequest request, HttpResponse<JSONObject, PostRequest> response) {
                // A reply without a code counts as CODE_10001, and any non-zero code is a failure.
                // A code of 0 with no data object hands onData null.
                int code = response.result.optInt("code", CODE_10001);
                if (code == 0) {
                    answer.onData(response.result.optJSONObject("data"));
                } else {
                    answer.onFail(code, response.result.optString("message", MESSAGE_10001));
                }
            }

            @Override
            public void onError(PostRequest request, HttpResponse<JSONObject, PostRequest> response) {
                // A request error always gives CODE_10002 with its message, and the response is
                // not read.
                answer.onFail(CODE_10002, MESSAGE_10002);
            }
        });
    }

    /**
     * The account service's answer to a call.
     */
    public interface Answer {
        void onData(JSONObject data);

        void onFail(int code, String message);
    }
}
