/*
 * Sets up the shared normal login page for one login type, stored in its arguments, which picks
 * the page's title and its other-way text.
 */
package com.ss.union.game.sdk.account.fragment.normal;

import android.os.Bundle;

import com.ss.union.game.sdk.account.fragment.base.BaseNormalLoginFragment;

/**
 * The login page, for the login type its arguments give (1 login, 2 bind, 3 switch).
 */
public class NormalLoginFragment extends BaseNormalLoginFragment {
    private static final String KEY_LOGIN_TYPE = "key_login_type";
    /**
     * Indexed by login type: types 1 to 3 each have a title, and index 0 is left empty.
     */
    private static final String[] TITLES = {"", "手机号登录", "绑定手机号", "切换账号"};

    public static NormalLoginFragment newInstance(int loginType, boolean showCloseBtn) {
        Bundle arguments = new Bundle();
        arguments.putInt(KEY_LOGIN_TYPE, loginType);
        arguments.putBoolean(showCloseBtnKey, showCloseBtn);
        NormalLoginFragment page = new NormalLoginFragment();
        page.setArguments(arguments);
        return page;
    }

    @Override
    protected String getTitleText() {
        return TITLES[getLoginType()];
    }

    @Override
    protected String getOtherWayText() {
        return isBindLogin() ? "其他绑定方式" : "其他登录方式";
    }

    @Override
    protected int getLoginType() {
        // A page built without the type argument counts as a plain login (1).
        return getArguments().getInt(KEY_LOGIN_TYPE, 1);
    }
}
