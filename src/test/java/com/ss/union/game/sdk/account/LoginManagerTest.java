/*
 * Drives the login dialog from start to finish under Robolectric. Each test starts an
 * AccountService, points the SDK's manifest settings at it, runs the init provider and opens an
 * activity, then taps views found by resource name on whatever page the dialog shows. Callbacks
 * record into results: a success adds the user and then the login type, and a failure adds only
 * the code, so an index such as results.get(3) reads the second success's type. The main looper is
 * idled by hand after each step, and waitFor polls for work finished off that thread.
 */
package com.ss.union.game.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ss.union.game.sdk.account.fragment.SwitchUserWarningFragment;
import com.ss.union.game.sdk.account.fragment.normal.NormalLoginFragment;
import com.ss.union.game.sdk.account.fragment.normal.SmsCodeFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.config.LocalConfigManager;
import com.ss.union.game.sdk.core.base.init.provider.SdkInitProvider;
import com.ss.union.game.sdk.core.privacy.PrivacyAgreement;
import com.ss.union.game.sdk.stub.AccountService;
import com.ss.union.game.sdk.toolkit.utils.ResourceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The game's login, from LoginManager.login, and its switch of user, from SwitchUserWarningFragment,
 * against the account service's stand-in on localhost.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * Expected toast when a way in is tried without the privacy box ticked.
     */
    private static final String PRIVACY_TOAST = "阅读并同意底部相关协议才可登录";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    private AccountService service;
    private Activity activity;

    @Before
    public void startApp() throws Exception {
        service = AccountService.start(0);
        Bundle settings = new Bundle();
        // lg_base_url sends the SDK's requests to the local service; the two agreement URLs are
        // what the privacy links are later checked to open.
        settings.putString("lg_base_url", service.url());
        settings.putBoolean("lg_guest_login", true);
        settings.putString("lg_user_agreement_url", "https://example.com/terms");
        settings.putString("lg_privacy_policy_url", "https://example.com/privacy");
        // Written into the app's meta-data before the provider is created so that start-up sees
        // these settings.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = settings;
        Robolectric.setupContentProvider(SdkInitProvider.class);
        LocalConfigManager.readLocalConfig(); // as the game's init does
        // Created after the provider so the SDK's activity tracker records it as the current
        // activity, over which the login dialog opens.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopService() {
        service.stop();
    }

    private void login(boolean agree) {
        LoginManager.getInstance().login(new LoginManager.Callback() {
            // Two entries per success and one per failure; tests rely on this layout when they
            // read results by index or wait for size 4.
            public void onLoginSuccess(User user, int type) {
                results.add(user);
                results.add(type);
            }

            public void onLoginFailed(int code, String message, int type) {
                results.add(code);
            }
        });
        // Idling runs the posted work that shows the dialog; only then does the checkbox exist to
        // be set.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) view("lg_privacy_checkbox")).setChecked(agree);
    }

    private BaseFragment page() {
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment sits in the activity under the tag FragmentDialog and holds the
        // current page as a child in lg_fragment_dialog_pages; null here means the dialog has
        // closed.
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("FragmentDialog");
        return dialog == null ? null : (BaseFragment) dialog.getChildFragmentManager()
                .findFragmentById(ResourceHelper.getId("lg_fragment_dialog_pages"));
    }

    private View view(String name) {
        // Throws NullPointerException when no page is shown, so tap and type only work while the
        // dialog is open.
        return page().getView().findViewById(ResourceHelper.getId(name));
    }

    private void tap(String name) {
        view(name).performClick();
    }

    private void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    private void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10ms for up to 5s, idling the main looper each round so results posted back
        // from background threads are delivered; the assert fails the test once the deadline
        // passes.
        for (long deadline = System.currentTimeMillis() + 5000; !done.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void waitForToast(String text) throws InterruptedException {
        // Compares only the latest toast's text, so it waits until the expected toast is the most
        // recent one.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private User signedIn() throws InterruptedException {
        // A success both fills results and closes the dialog; results.get(0) is the first user
        // recorded, so this only suits a test's first login.
        waitFor(() -> !results.isEmpty());
        assertNull(page());
        return (User) results.get(0);
    }

    @Test
    public void phoneSignsInWithTheCodeSentToItAndNoOther() throws Exception {
        login(true);
        type("lg_et_input_phone", "13800138000");
        // The field groups a mainland number as 3-4-4 digits as it is typed.
        assertEquals("138 0013 8000", ((TextView) view("lg_et_input_phone")).getText().toString());
        tap("lg_btn_next");
        waitFor(() -> page() instanceof SmsCodeFragment);
        // The service reports the code it sent for this area and number.
        String code = service.sentCode("+86", "13800138000");
        // Picks a code certain to differ from the one sent.
        type("lg_sms_code_input", code.equals("000000") ? "111111" : "000000");
        tap("lg_sms_code_login");
        waitForToast("验证码错误，请重新输入");
        // A wrong code neither signs in nor reaches onLoginFailed.
        assertTrue(results.isEmpty());
        type("lg_sms_code_input", code);
        tap("lg_sms_code_login");
        assertFalse(signedIn().userId.isEmpty());
    }

    @Test
    public void guestSignsInAsANewUser() throws Exception {
        login(true);
        // The guest entry shows because startApp sets lg_guest_login to true.
        assertEquals(View.VISIBLE, view("lg_login_visitor_view").getVisibility());
        tap("lg_login_visitor_view");
        assertFalse(signedIn().userId.isEmpty());
    }

    @Test
    public void douyinSignsInOnceAuthorizedAndShowsARefusal() throws Exception {
        login(true);
        tap("lg_login_dy_view");
        // signedIn later casts results.get(0) to User, so the refusal through the negative button
        // must not have recorded a failure code.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForToast("已拒绝抖音授权");
        tap("lg_login_dy_view");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(signedIn().userId.isEmpty());
    }

    @Test
    public void areaPickerSwitchesTheAreaAndNextWaitsForAValidNumber() {
        login(true);
        tap("lg_btn_input_phone_select");
        assertEquals(View.VISIBLE, view("lg_ll_area_select_root").getVisibility());
        tap("lg_ll_area_select_hk");
        assertEquals(View.GONE, view("lg_ll_area_select_root").getVisibility());
        // Choosing hk sets the +852 prefix; next then wants eight digits, so seven leave it
        // disabled and eight enable it.
        assertEquals("+852", ((TextView) view("lg_tv_phone_area")).getText().toString());
        type("lg_et_input_phone", "9123456");
        assertFalse(view("lg_btn_next").isEnabled());
        type("lg_et_input_phone", "91234567");
        assertTrue(view("lg_btn_next").isEnabled());
        tap("lg_btn_input_phone_select");
        tap("lg_ll_area_select_cn");
        // Switching the area back clears the number already typed.
        assertEquals("", ((TextView) view("lg_et_input_phone")).getText().toString());
        // An 11-digit number starting with 2 is rejected for +86, unlike the one starting with 1
        // used in other tests.
        type("lg_et_input_phone", "23800138000");
        assertFalse(view("lg_btn_next").isEnabled());
    }

    @Test
    public void withoutConsentNoWayInStartsAndTheLinksOpenTheAgreements() {
        login(false);
        type("lg_et_input_phone", "13800138000");
        for (String way : new String[]{"lg_btn_next", "lg_login_visitor_view", "lg_login_dy_view"}) {
            // Resetting before each tap makes the check see only the toast from this tap.
            ShadowToast.reset();
            tap(way);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(PRIVACY_TOAST, ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        ((TextView) view("lg_et_input_phone")).onEditorAction(EditorInfo.IME_ACTION_DONE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PRIVACY_TOAST, ShadowToast.getTextOfLatestToast());
        // Nothing went further: no authorization dialog opened and the login page is still shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(page() instanceof NormalLoginFragment);

        TextView links = (TextView) view("lg_tt_ss_login_phone_privacy_container");
        // The spans are in text order: the first opens the user agreement URL and the second the
        // privacy policy URL, each in a browser page of the same dialog.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        assertEquals("https://example.com/terms", shadowOf((WebView) view("lg_browser_web_view")).getLastLoadedUrl());
        // Returning to the login page first means the second link opens a fresh browser page,
        // whose web view is then read.
        page().goBack();
        spans[1].onClick(links);
        assertEquals("https://example.com/privacy", shadowOf((WebView) view("lg_browser_web_view")).getLastLoadedUrl());
    }

    @Test
    public void closeReportsCancelAndWithdrawsConsent() {
        login(true);
        tap("lg_btn_close");
        shadowOf(Looper.getMainLooper()).idle();
        // -1004 is the code a close reports; the switch cancels below report it too.
        assertEquals(-1004, results.get(0));
        assertNull(page());
        // Closing also withdraws the consent given by ticking the checkbox.
        assertFalse(PrivacyAgreement.isAgreed());
    }

    @Test
    public void guestIsOfferedOnlyForLoginAndWhenTheSettingsAllow() {
        // Opened directly with type 3, the login page hides the guest entry even though
        // lg_guest_login is true, and leaves the close button invisible rather than gone.
        new FragmentDialog(NormalLoginFragment.newInstance(3, false)).show();
        assertEquals(View.GONE, view("lg_login_visitor_view").getVisibility());
        assertEquals(View.INVISIBLE, view("lg_btn_close").getVisibility());

        Bundle settings = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        settings.putBoolean("lg_guest_login", false);
        // The change only takes effect once readLocalConfig reads the meta-data again.
        LocalConfigManager.readLocalConfig();
        login(true);
        assertEquals(View.GONE, view("lg_login_visitor_view").getVisibility());
    }

    @Test
    public void switchSignsTheDevicesNumberInAsANewUser() throws Exception {
        login(true);
        tap("lg_login_visitor_view");
        User guest = signedIn();
        // Giving the device a line-1 number lets the one-key page show it, masked to its first
        // three and last four digits.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613800138000");
        // With no callback of its own, the switch's success still reaches the login callback,
        // adding the second pair of entries read below.
        SwitchUserWarningFragment.show(null);
        tap("btn_switch");
        assertEquals("138****8000", ((TextView) view("lg_one_key_number")).getText().toString());
        tap("lg_one_key_login");
        waitFor(() -> results.size() == 4);
        // 3 is the login type reported for a switch, as in the cancel entries below.
        assertEquals(3, results.get(3));
        // The switch signs in a different user from the guest.
        assertNotEquals(guest.userId, ((User) results.get(2)).userId);
        assertNull(page());
    }

    @Test
    public void closeAndDontSwitchCancelTheSwitchWithOrWithoutACallback() {
        for (String button : new String[]{"btn_close", "btn_un_switch"}) {
            // Each button is pressed twice, once with a callback and once without; only the run
            // with a callback adds an entry, giving one entry per button.
            SwitchUserWarningFragment.show((code, message, type) -> results.add(code + " " + type));
            tap(button);
            assertNull(page());
            SwitchUserWarningFragment.show(null);
            tap(button);
            assertNull(page());
        }
        assertEquals(Arrays.asList("-1004 3", "-1004 3"), results);
    }

    @Test
    public void refusedOneKeyShowsItsMessageAndAnotherNumberSwitchesThroughTheLoginPage() throws Exception {
        login(true);
        tap("lg_login_visitor_view");
        signedIn();
        SwitchUserWarningFragment.show(null);
        tap("btn_switch");
        // With no line-1 number set, the one-key page shows its failure text and disables its
        // login button.
        assertEquals("未能获取本机号码", ((TextView) view("lg_one_key_number")).getText().toString());
        assertFalse(view("lg_one_key_login").isEnabled());
        tap("lg_one_key_other_way");
        // The other way opens the phone login page under the switch title; consent is ticked here
        // before going on.
        assertEquals("切换账号", ((TextView) view("lg_tt_ss_base_container_title")).getText().toString());
        ((CheckBox) view("lg_privacy_checkbox")).setChecked(true);
        type("lg_et_input_phone", "13900139000");
        tap("lg_btn_next");
        waitFor(() -> page() instanceof SmsCodeFragment);
        type("lg_sms_code_input", service.sentCode("+86", "13900139000"));
        tap("lg_sms_code_login");
        waitFor(() -> results.size() == 4);
        assertEquals(3, results.get(3));
        assertNull(page());
    }
}
