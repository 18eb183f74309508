/*
 * Drives the login screen under Robolectric through login, sign-up, password reset, device
 * authorisation, e-mail activation and offline notices. A test starts the activity, fills fields
 * on a pager page found by its tag, and clicks; click() then idles the main looper. The test then
 * checks the next started activity, the latest dialog or toast, or the "GeneralInfo" preferences.
 * The cloud and session are reset before each test and the product flags are restored after,
 * because several tests switch product type or sign-up options. System.exit is trapped with a
 * security manager where the back key would quit the app.
 */
package com.arcsoft.closeli.ui.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.WebViewActivity;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.upns.PushManager;
import com.arcsoft.closeli.widget.ResizedRelativeLayout;
import com.arcsoft.common.widget.ViewPagerScroller;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The activity of the most recent start(). The helpers below all read from it, so a test that
     * starts again points them at the new screen.
     */
    private LoginActivity activity;

    /**
     * Runs before each test so that accounts, outbox codes and the logged-in session do not carry
     * over.
     */
    @Before
    public void reset() {
        CloudServer.reset();
        AccountSession.clearSession();
    }

    /**
     * Restores the global product and sign-up flags to the values the other tests expect, even
     * when a test changed them and then failed.
     */
    @After
    public void restore() {
        AppConfig.productType = ProductType.IPC_GZGD;
        AppConfig.captchaSignupEnabled = true;
        AppConfig.newsletterEnabled = false;
    }

    private LoginActivity start(Intent intent) {
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        return activity;
    }

    private LoginActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    /**
     * Finds a pager page by its tag: "Login", "Register" or "ForgetPassword" in these tests. A
     * missing tag fails with an AssertionError that names it.
     */
    private View page(String tag) {
        for (View page : activity.pageViews) {
            if (tag.equals(page.getTag())) {
                return page;
            }
        }
        throw new AssertionError(tag);
    }

    private void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Idles the main looper after the click so that posted work, such as dialogs and started
     * activities, has happened before the test asserts.
     */
    private void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void login(String user, String password) {
        View login = page("Login");
        type(login, R.id.et_username, user);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
    }

    /**
     * Returns null when no activity was started. The intent is also taken off the queue, so each
     * call sees only what was started since the last one.
     */
    private String nextActivity() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("GeneralInfo", Context.MODE_PRIVATE);
    }

    /**
     * Fills the check code panel and submits it. The panel must already be visible, which catches
     * a flow that never opened it.
     */
    private CheckCodeController submitPanel(String code, String password) {
        View panel = activity.findViewById(R.id.login_ll_check_code);
        assertEquals(View.VISIBLE, panel.getVisibility());
        type(panel, R.id.check_code_et_code, code);
        type(panel, R.id.check_code_et_password, password);
        click(panel, R.id.check_code_btn_submit);
        return activity.checkCodeController;
    }

    @Test
    public void demoAccountLogsInAndOpensThePhoneHost() {
        // The extra passed to the login screen must reach the main screen unchanged, which the
        // second assertion checks.
        start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.src", "cam1"));
        // Logs in by phone number. The stored user name is the account's e-mail, while the
        // LoginWith entry keeps what was typed.
        login("13800000000", "demo1234");
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(DrawerMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("cam1", main.getStringExtra("com.closeli.ipc.stb.gzgd.src"));
        assertTrue(AccountSession.isLoggedIn());
        assertEquals("demo@example.com", prefs().getString("com.closeli.ipc.stb.gzgd.username", ""));
        assertEquals("13800000000", prefs().getString("com.closeli.ipc.stb.gzgd.LoginWith", ""));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheLoginOpensTheTabletHost() {
        start();
        login("demo@example.com", "demo1234");
        assertEquals(com.arcsoft.ipcameratablet.DrawerMainActivity.class.getName(), nextActivity());
    }

    @Test
    public void wrongPasswordShowsItsAlertWithTheCode() {
        start();
        login("demo@example.com", "nope");
        assertEquals("The password is incorrect. (error code 10005)", alertMessage());
        assertNull(nextActivity());
        // Confirming the alert clears the password field, so the next attempt starts empty.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("", ((EditText) page("Login").findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void unknownUserAndEmptyUserNameAreRefused() {
        start();
        // An empty user name is refused locally with a toast and no alert. The unknown user below
        // does reach the cloud and gets its error code.
        login("", "demo1234");
        assertEquals("Please enter the user name and the password.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        login("nobody@example.com", "demo1234");
        assertEquals("This user does not exist. (error code 11205)", alertMessage());
    }

    @Test
    public void businessAndHemuProAccountsLogInThroughTheAccountManager() {
        // With the business product type the password is stored in preferences, and with the
        // HemuPro type the error alert is expected without a code.
        AppConfig.productType = ProductType.CloseliSMB;
        start();
        login("smb@example.com", "smb12345");
        assertEquals(DrawerMainActivity.class.getName(), nextActivity());
        assertEquals("smb12345", prefs().getString("com.closeli.ipc.stb.gzgd.SmbLoginPassword", ""));

        AppConfig.productType = ProductType.HemuPro;
        AccountSession.clearSession();
        start();
        login("demo@example.com", "wrong");
        assertEquals("The password is incorrect.", alertMessage());
    }

    @Test
    public void businessLoginFromAnUnauthorisedPhoneOffersToAuthoriseIt() {
        AppConfig.productType = ProductType.CloseliSMB;
        start();
        login("13700000000", "guard123");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This phone is not authorised for this account.", alertMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.device_auth_ll_root).getVisibility());
        assertEquals("13700000000", ((TextView) activity.findViewById(R.id.device_auth_tv_phone_number)).getText().toString());
        // The authorisation request leaves a 6 character code in the cloud's outbox for the phone
        // number.
        assertEquals(6, CloudServer.get().outbox.get("13700000000").length());
    }

    @Test
    public void backClosesTheDeviceAuthorisationScreenAndStays() {
        AppConfig.productType = ProductType.CloseliSMB;
        start();
        login("13700000000", "guard123");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The security manager is put back in finally so the trap never leaks into other tests.
        // Here back is expected not to exit at all.
        SecurityManager system = trapExit();
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } finally {
            System.setSecurityManager(system);
        }
        assertEquals(View.GONE, activity.findViewById(R.id.device_auth_ll_root).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_ll_root).getVisibility());
        assertFalse(activity.isFinishing());
    }

    /** Makes System.exit throw; returns the security manager to put back. */
    private static SecurityManager trapExit() {
        SecurityManager system = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        return system;
    }

    @Test
    public void savedLoginLogsInByItselfWhenRememberMeIsOn() {
        start();
        login("demo@example.com", "demo1234");
        // Takes the first login's intent off the queue so the check after the restart sees only
        // the automatic login.
        nextActivity();
        AccountSession.clearSession();
        start();
        assertEquals(DrawerMainActivity.class.getName(), nextActivity());

        // Unticking the box must store false for AutoLogin, after which a fresh start opens no
        // screen on its own.
        click(page("Login"), R.id.login_cb_auto_login);
        assertFalse(prefs().getBoolean("AutoLogin", true));
        AccountSession.clearSession();
        start();
        assertNull(nextActivity());
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        start();
        View login = page("Login");
        EditText password = (EditText) login.findViewById(R.id.et_password);
        click(login, R.id.login_iv_showpassword);
        // 145 is the text class with the visible-password variation and 129 the text class with
        // the password variation, so the eye toggles between the two.
        assertEquals(145, password.getInputType());
        assertTrue(EventTracker.events.contains("1_Login_ShowPwd"));
        click(login, R.id.login_iv_showpassword);
        assertEquals(129, password.getInputType());
    }

    @Test
    public void theOpeningKeyboardHidesTheLogo() {
        start();
        // Builds the activity's keyboard resize listener directly and calls it with sizes, as a
        // real layout would.
        ResizedRelativeLayout.OnResizeListener keyboard = new LoginActivity$7(activity);
        // The first call passes the smaller height first and the second swaps them. The logo hides
        // on the first and returns on the second.
        keyboard.OnResize(320, 200, 320, 470);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, activity.appLogo.getVisibility());
        assertEquals("Get code", activity.captchaView.getText().toString());
        keyboard.OnResize(320, 470, 320, 200);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.appLogo.getVisibility());
    }

    @Test
    public void tryWithoutAnAccountOpensTheMainHost() {
        start();
        // The try-without-account button must be shown; using it opens the main screen with no one
        // logged in.
        assertEquals(View.VISIBLE, page("Login").findViewById(R.id.login_login_page_btn_experience_hemu).getVisibility());
        click(page("Login"), R.id.login_login_page_btn_experience_hemu);
        assertEquals(DrawerMainActivity.class.getName(), nextActivity());
        assertFalse(AccountSession.isLoggedIn());
    }

    @Test
    public void offlineWarningShowsWhileOfflineAndClosesWhenBackOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keeps the current network info so it can be restored to simulate getting back online.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("IPCam cannot reach the Internet. Check your Wi-Fi or mobile data.", alertMessage());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Only the broadcast tells the screen the network is back; changing the shadow alone would
        // leave the dialog open.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void passwordChangedAndAccountDeletedNotices() {
        start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.passwordchanged", true));
        assertEquals("Your password was changed. Please log in again.", alertMessage());

        // When the password was changed from this phone, the notice is skipped and the flag is
        // reset to false.
        prefs().edit().putBoolean("com.closeli.ipc.stb.gzgd.passwordchangebyself", true).commit();
        // Clears the recorded dialogs so the null check below proves that no new dialog appeared.
        ShadowAlertDialog.reset();
        start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.passwordchanged", true));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(prefs().getBoolean("com.closeli.ipc.stb.gzgd.passwordchangebyself", true));

        start(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("com.closeli.ipc.stb.gzgd.DeleteAccountSuccess", true));
        assertEquals("Your account has been deleted.", alertMessage());
    }

    @Test
    public void policyLinksOpenThePrivacyAndTermsPages() {
        start();
        TextView policy = (TextView) page("Register").findViewById(R.id.tv_register_policy);
        assertEquals(View.VISIBLE, policy.getVisibility());
        // The policy text carries two clickable links; the one at index 1 is expected to open the
        // terms page.
        ClickableSpan[] links = ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(policy);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.vendor.example/about-terms-of-service.html",
                web.getStringExtra("com.closeli.ipc.stb.gzgd..url"));
    }

    @Test
    public void pagesSwitchAndTheSignUpScreenIsTracked() {
        start();
        assertEquals(activity, EventTracker.trackedActivity);
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The pager's scroller is read by reflection, both at start and after switching pages, to
        // show the custom scroller is installed and kept.
        assertTrue(ReflectionHelpers.getField(activity.viewPager, "mScroller") instanceof ViewPagerScroller);
        // The page order follows from these clicks: Register at 0, Login at 1 and ForgetPassword
        // at 2.
        click(page("Register"), R.id.login_view);
        assertEquals(1, activity.viewPager.getCurrentItem());
        click(page("Login"), R.id.resetpw_view);
        assertEquals(2, activity.viewPager.getCurrentItem());
        click(page("Login"), R.id.signup_view);
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertTrue(ReflectionHelpers.getField(activity.viewPager, "mScroller") instanceof ViewPagerScroller);
        assertTrue(EventTracker.events.contains("1st_registration_screen"));
    }

    @Test
    public void signUpWithAnEmailAndTheNewsletterThenLogIn() {
        // Turning the captcha off gives e-mail sign-up without a check code, and the newsletter
        // flag shows its option.
        AppConfig.captchaSignupEnabled = false;
        AppConfig.newsletterEnabled = true;
        start();
        View signup = page("Register");
        click(signup, R.id.ll_book_newsletter);
        type(signup, R.id.et_account, "new@example.com");
        type(signup, R.id.et_password, "abc");
        type(signup, R.id.et_confirm_password, "abc");
        click(signup, R.id.btn_ok);
        // "abc" fails the length rule of 6 to 32 characters, "abcdefgh" fails the
        // letters-and-digits rule, and "abc12345" passes both.
        assertEquals("The password must have 6 to 32 characters.", ShadowToast.getTextOfLatestToast());
        type(signup, R.id.et_password, "abcdefgh");
        type(signup, R.id.et_confirm_password, "abcdefgh");
        click(signup, R.id.btn_ok);
        assertEquals("The password must mix letters and digits and differ from the user name.", alertMessage());

        type(signup, R.id.et_password, "abc12345");
        type(signup, R.id.et_confirm_password, "abc12345");
        click(signup, R.id.btn_ok);
        assertEquals(DrawerMainActivity.class.getName(), nextActivity());
        assertTrue(prefs().getBoolean("SubscribeNewsletters", false));
        // Logging in directly against the cloud confirms that the account exists with the new
        // password.
        assertEquals(CloudServer.OK, CloudServer.get().login("new@example.com", "abc12345", null));
    }

    @Test
    public void editingTheAccountAfterTheCheckCodeKeepsNextEnabled() {
        start();
        View signup = page("Register");
        type(signup, R.id.et_account, "13911112222");
        type(signup, R.id.et_captcha, "123456");
        // Changing the account after a code was typed must not disable the next button.
        type(signup, R.id.et_account, "13911113333");
        assertTrue(signup.findViewById(R.id.btn_ok).isEnabled());
    }

    @Test
    public void signUpWithAPhoneNumberAndItsCheckCode() {
        start();
        View signup = page("Register");
        type(signup, R.id.et_account, "13911112222");
        click(signup, R.id.ll_get_captcha);
        assertEquals("Resend in 59 s", ((TextView) signup.findViewById(R.id.tv_get_captcha)).getText().toString());
        // The code the cloud sent is read from its outbox, so the test can type it back.
        String code = CloudServer.get().outbox.get("13911112222");

        // Chooses a code that is certain to differ from the real one, so the mismatch alert always
        // appears.
        type(signup, R.id.et_captcha, "000000".equals(code) ? "111111" : "000000");
        click(signup, R.id.btn_ok);
        assertEquals("The check code is incorrect.", alertMessage());

        type(signup, R.id.et_captcha, code);
        click(signup, R.id.btn_ok);
        submitPanel(code, "abc12345");
        assertEquals(DrawerMainActivity.class.getName(), nextActivity());
        assertEquals(CloudServer.OK, CloudServer.get().login("13911112222", "abc12345", null));
    }

    @Test
    public void forgottenPasswordLogsInWithACheckCodeAndSetsANewPassword() {
        start();
        click(page("Login"), R.id.resetpw_view);
        View forget = page("ForgetPassword");
        type(forget, R.id.et_account, "13800000000");
        click(forget, R.id.btn_send);
        // The second request arrives too soon and is refused. The code from the first request is
        // still in the outbox and is used below.
        click(forget, R.id.btn_send);
        assertEquals("Check codes were requested too often. Wait a moment.", alertMessage());
        String code = CloudServer.get().outbox.get("13800000000");
        submitPanel(code, "new12345");
        assertEquals(DrawerMainActivity.class.getName(), nextActivity());
        assertEquals(CloudServer.OK, CloudServer.get().login("demo@example.com", "new12345", null));
    }

    @Test
    public void backClosesTheCheckCodePanelThenLeavesTheApp() {
        start();
        click(page("Login"), R.id.resetpw_view);
        View forget = page("ForgetPassword");
        type(forget, R.id.et_account, "13800000000");
        click(forget, R.id.btn_send);
        assertTrue(activity.checkCodeController.isShowing());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back only closes the check code panel. The second one finishes the activity
        // and calls System.exit(0), which the trap turns into an exception.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(activity.checkCodeController.isShowing());

        SecurityManager system = trapExit();
        try {
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            fail();
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(system);
        }
        assertTrue(activity.isFinishing());
        // Leaving the app is expected to leave push registration off.
        assertFalse(PushManager.registered);
    }

    @Test
    public void unactivatedAccountIsActivatedByEmailThenLogsIn() {
        start();
        login("inactive@example.com", "inactive1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your account is not activated. Activate it by e-mail now?", alertMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // Agreeing to activate opens the confirm e-mail view held by keyHandler; continuing before
        // activation shows the not-activated alert.
        assertTrue(activity.keyHandler.isVisible());

        View confirm = activity.keyHandler.getView();
        click(confirm, R.id.confirm_email_btn_continue);
        assertEquals("This account is not activated yet.", alertMessage());

        // Activates with the token mailed to the account, after which continue logs in and
        // keyHandler is cleared.
        assertTrue(CloudServer.get().activate(CloudServer.get().outbox.get("inactive@example.com")));
        click(confirm, R.id.confirm_email_btn_continue);
        assertEquals(DrawerMainActivity.class.getName(), nextActivity());
        assertNull(activity.keyHandler);
    }

    @Test
    public void theConfirmEmailPageSurvivesTheActivityBeingRecreated() {
        // Started without extras and kept as a controller, so the activity can be recreated and
        // the fragment checked in the new instance.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        activity = screen.get();
        login("inactive@example.com", "inactive1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        screen.recreate();
        assertTrue(screen.get().getSupportFragmentManager()
                .findFragmentById(R.id.loginpanel_login_container) instanceof ConfirmEmailFragment);
    }
}
