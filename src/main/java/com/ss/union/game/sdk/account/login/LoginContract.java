/*
 * Declares the callbacks a login page implements so LoginPresenter can report to it. The page is a
 * PresenterView, so the presenter can attach to it.
 */
package com.ss.union.game.sdk.account.login;

import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.auth.douyin.DouyinAuthHelper;
import com.ss.union.game.sdk.presenter.PresenterView;

public interface LoginContract {

    /**
     * The login page, as LoginPresenter reports to it.
     */
    interface LoginCallback extends PresenterView {
        void onError(int code, String msg);

        void onCloseRequested();

        void onUserUpdated(User user);

        void goToSmsCode(String phone, String areaCode, int deliveryMethodIndex);

        void onPhoneLoginError(int code, String msg);

        void onGuestLoginSuccess(User user);

        void onLoginError(int code, String msg);

        /**
         * source is the DouyinAuthCallback the login ran through. Failures before and after the
         * service call both carry it as well.
         */
        void onDouyinLoginSuccess(User user, DouyinAuthHelper.DouyinAuthCallback source);

        void onDouyinLoginFailed(int code, String msg, DouyinAuthHelper.DouyinAuthCallback source);
    }
}
