package com.ss.union.game.sdk.account;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;

import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.toolkit.utils.AppContextHolder;

/**
 * The game's way in to login: shows the login page and hands the game its result.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    /**
     * Only the latest callback is kept: a second login call replaces the first one's, and results
     * arriving with none set are dropped.
     */
    private Callback callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the login page over the activity the app shows. The callback hears how it ends, and
     * every later sign-in reported here (a switch of user).
     */
    public void login(Callback callback) {
        this.callback = callback;
        // Login type 1, with the close button shown.
        new FragmentDialog(NormalLoginFragment.newInstance(1, true)).show();
    }

    /**
     * Closes the SDK dialog the login pages show in, whoever opened it (login, or the switch-user
     * warning).
     */
    public void closeLogin() {
        Activity activity = AppContextHolder.getActivity();
        // Looked up by tag instead of kept, so any dialog shown through FragmentDialog closes.
        // With no activity, or no dialog, nothing happens.
        Fragment host = activity == null ? null : activity.getFragmentManager().findFragmentByTag(FragmentDialog.TAG);
        if (host instanceof DialogFragment) {
            ((DialogFragment) host).dismissAllowingStateLoss();
        }
    }

    public void onLoginSuccess(User user, int type) {
        // The dialog closes on every result before the game hears of it.
        closeLogin();
        if (callback != null) {
            callback.onLoginSuccess(user, type);
        }
    }

    public void onLoginFailed(int code, String msg, int type) {
        // A failure closes the dialog too, so the game decides what to show next.
        closeLogin();
        if (callback != null) {
            callback.onLoginFailed(code, msg, type);
        }
    }

    /**
     * The game's login callback; type is the login type (1 login, 2 bind, 3 switch).
     */
    public interface Callback {
        void onLoginSuccess(User user, int type);

        void onLoginFailed(int code, String message, int type);
    }
}
