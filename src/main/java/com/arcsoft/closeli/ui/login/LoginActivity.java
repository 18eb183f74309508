/*
 * Runs the sign-in screen. It fills a ViewPager with register, login and forget-password pages
 * chosen by product type, and reads saved credentials from the GeneralInfo preferences. initPager
 * has to run before the start page is picked and before the auto-login check, because building the
 * login panel is what loads the saved fields both of them read. Each login path shows the shared
 * progress dialog and then hands off to a result listener, which saves the account and opens the
 * main screen. One Handler runs every once-a-second countdown for the code and captcha buttons,
 * and one field holds the current alert and one the progress dialog.
 */
package com.arcsoft.closeli.ui.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.DrawerMainActivity;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.account.HemuLoginListener;
import com.arcsoft.closeli.account.LoginResultListener;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.manager.ChangXingManager;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.upns.PushManager;
import com.arcsoft.closeli.utils.AppDataCleaner;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.utils.PasswordRules;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.widget.ResizedRelativeLayout;
import com.arcsoft.common.widget.ViewPagerScroller;
import com.closeli.ipc.stb.gzgd.R;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class LoginActivity extends BaseActivity {
    /**
     * Saved credentials, loaded from preferences by the login panel setup. The password and cloud
     * token stay null unless auto-login is on, and TextUtils.isEmpty treats null as empty, so the
     * checks below cover both cases.
     */
    String savedUsername, savedPassword, savedPhoneNumber, savedCloudToken;
    /**
     * The last account a login was attempted with. Both login methods save it before any result
     * arrives, and it decides which saved identifier fills the account fields.
     */
    private String loginWith;
    Button signupExperienceButton, loginExperienceButton;
    /**
     * Read in onCreate with a default of true. Together with the experience-entry config flag, it
     * decides whether the experience buttons become visible.
     */
    boolean experienceEnabled;

    ImageView appLogo;
    private LayoutInflater inflater;
    ViewPager viewPager;

    private LoginPagerAdapter pagerAdapter;
    
    View signupTipsLayout;
    View newsletterLayout;
    CheckBox newsletterCheckBox;
    TextView policyText;
    EditText signupAccountInput;

    EditText forgetAccountInput;
    EditText passwordInput;
    EditText usernameInput;
    Button forgetSendButton;

    TextView captchaView;
    View captchaLayout;
    /**
     * While this is showing, back dismisses it. Only the device-auth screen is handled before it.
     */
    CheckCodeController checkCodeController;
    /**
     * Gets the first chance at every key in onKeyDown and may be null.
     */
    ConfirmEmailFragment keyHandler;

    final NetworkStateDialog authHelper = new NetworkStateDialog(this);
    final LoginSubmitListener stateListener = new LoginActivity$33(this);

    /**
     * Created the first time it is needed and then reused. hideProgress only dismisses it, so
     * later calls show the same instance again.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Holds the current alert. Each show method dismisses and replaces it, so at most one alert
     * kept here is open at a time.
     */
    AlertDialog alertDialog;

    /**
     * Pages in pager order, so the position of a view in this list is its page index. The
     * page-switching methods hard-code these indices.
     */
    final ArrayList<View> pageViews = new ArrayList<View>();

    /**
     * Seconds left on each countdown, driven by timer codes 0 to 3. Each tick takes one off, so a
     * fresh 60 lasts about 60 seconds.
     */
    int resendCountdown = 60, verifyCountdown = 60, registerCountdown = 60, smsCountdown = 60;
    TextView resendCodeView;
    TextView checkCodeInput;
    Button verifyButton;
    /**
     * True while the device-auth layout replaces the login layout. Back then hides it instead of
     * leaving the screen.
     */
    boolean deviceAuthShown = false;
    /**
     * Written more than once during startup. onCreate reads it with default false, then the login
     * panel setup reads it again: default true for the standard panel, false for the SMB panel.
     * The panel's value is the one the auto-login check in onCreate uses.
     */
    boolean autoLogin = false;
    private boolean deleteAccountSuccess = false;

    final DialogInterface.OnKeyListener dialogKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Consuming the release of back keeps the dialog from acting on it, so back does
            // nothing while this listener is attached. The press itself is passed on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            return false;
        }
    };

    /**
     * Runs every countdown on the main thread. Each case updates its view, takes one second off
     * its counter and reposts itself 1000 ms later, until the counter reaches zero; then it
     * re-enables the view. Example for code 0 started at 60: the first tick shows 59 at once, the
     * 60th shows 0, and the 61st, about 60 s in, enables the resend view.
     */
    final Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    // This view is null until the device-auth screen has been shown. A tick
                    // arriving before then is dropped and its chain ends.
                    if (resendCodeView != null) {
                        if (resendCountdown > 0) {
                            resendCountdown--;
                            resendCodeView.setText(getString(
                                    R.string.smb_login_resend_check_code, resendCountdown
                            ));
                            sendEmptyMessageDelayed(0, 1000);
                        } else {
                            resendCodeView.setEnabled(true);
                            resendCodeView.setText(
                                    R.string.smb_login_resend_check_code_act
                            );
                        }
                    }
                    break;
                }
                // Countdown for the verify button, started by startVerifyCountdown. The button
                // label shows the seconds left.
                case 1: {
                    if (verifyButton != null) {
                        if (verifyCountdown > 0) {
                            verifyCountdown--;
                            sendEmptyMessageDelayed(1, 1000);
                            verifyButton.setText(
                                    getString(R.string.dialog_btn_ok_time, verifyCountdown)
                            );
                        } else {
                            verifyButton.setEnabled(true);
                            verifyButton.setText(R.string.smb_login_verify_check_code);
                        }
                    }
                    break;
                }
                // Sign-up captcha countdown. It writes the same captchaView and captchaLayout as
                // code 3, so when both chains run, the later tick's text is what stays on screen.
                case 2:
                    if (captchaView != null && captchaLayout != null) {
                        if (registerCountdown > 0) {
                            registerCountdown--;
                            String fmtStr = getString(R.string.register_resend_account, registerCountdown);
                            captchaView.setText(fmtStr);
                            sendEmptyMessageDelayed(2, 1000);

                        } else {
                            captchaView.setText(R.string.register_resend_account_after_time);
                            captchaLayout.setEnabled(true);
                        }
                    }
                    break;
                // Works like code 2, but with the SMS label and its own counter, smsCountdown.
                case 3:
                    if (captchaView != null && captchaLayout != null) {
                        if (smsCountdown > 0) {
                            smsCountdown--;
                            String fmtStr = getString(R.string.register_get_sms_6byte, smsCountdown);
                            captchaView.setText(fmtStr);
                            sendEmptyMessageDelayed(3, 1000);

                        } else {
                            captchaView.setText(R.string.register_resend_account_after_time);
                            captchaLayout.setEnabled(true);
                        }
                    }
                    break;
                case 4: {
                    // the keyboard is up (2) or down (1): the logo and the sign-up tips make room
                    int visibility = msg.arg1 == 2 ? View.GONE : View.VISIBLE;
                    if (appLogo != null) {
                        appLogo.setVisibility(visibility);
                    }
                    if (signupTipsLayout != null) {
                        signupTipsLayout.setVisibility(visibility);
                    }
                    break;
                }
            }
        }
    };

	/**
	 * Decides whether to skip login entirely, otherwise builds the pager, picks the start page and
	 * may start an auto-login. The saved fields it tests are filled inside initPager, so the call
	 * order here matters.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IPCamApplication.initialize();

        // Phones are locked to portrait, other devices to sensor landscape.
        setRequestedOrientation(DeviceUtils.isPhone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        final Configuration conf = getResources().getConfiguration();

        // If the current orientation does not match the one just requested, setup stops here
        // without a layout. Setup only continues when the orientation is the requested one.
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (DeviceUtils.isPhone(this)) {
                return;
            }
        } else if (conf.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (!DeviceUtils.isPhone(this)) {
                return;
            }
        }

        final PreferenceStore storage = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
        experienceEnabled = storage.getBoolean("com.closeli.ipc.stb.gzgd.ExperienceHemuRecordedVideo", true);

        ConnectionMonitor.init(getApplicationContext());

        // An existing session skips the login UI and goes straight to the main screen.
        if (AccountSession.isLoggedIn()) {
            openMainActivity();
        } else {
            // The panel setup inside initPager overwrites this value.
            autoLogin = storage.getBoolean("AutoLogin", false);
            AppLog.debug("LoginActivity", "onCreate autoLogin is = " + autoLogin);

            setContentView(R.layout.activity_login);
            // initPager must come first. Building the login panel loads savedUsername, loginWith
            // and the saved password and token, which the page choice and the auto-login check
            // below read.
            initPager();

            // 4 dp converted to pixels for the gap between pages; for example 8 px at density 2.0.
            final int pageMargin = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
            );
            viewPager.setPageMargin(pageMargin);

            // The two-page product type always opens on page 0, its login panel. Other types open
            // on page 0 when nothing was saved, and on page 1 (login in the three-page layout)
            // once a username or last account exists.
            if (AppConfig.productType == ProductType.CloseliSMB) {
                viewPager.setCurrentItem(0);
            } else {
                if (TextUtils.isEmpty(savedUsername) && TextUtils.isEmpty(loginWith)) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
	        }
            // The password-changed alert appears only when the change was not made by the user.
            // The self flag is then cleared, so it affects a single start.
            boolean changePassword = getIntent().getBooleanExtra("com.closeli.ipc.stb.gzgd.passwordchanged", false);
			PreferenceStore config = PreferenceStore.getInstance(this.getApplicationContext(), "GeneralInfo");
			boolean isChangePasswordBySelf = config.getBoolean("com.closeli.ipc.stb.gzgd.passwordchangebyself", false);
	        if (changePassword && !isChangePasswordBySelf) {
	        	showAlert(getResources().getString(R.string.uh_oh), getString(R.string.password_changed));
	        }
			if (isChangePasswordBySelf) {
				config.put("com.closeli.ipc.stb.gzgd.passwordchangebyself", false).commit();
			}

            // Auto-login needs the flag, a network, an identifier (username or phone) and a secret
            // (password or cloud token). For example, a saved phone and cloud token with an empty
            // password still qualify.
            if (autoLogin && NetworkUtils.isNetworkAvailable() && (!TextUtils.isEmpty(savedUsername) || !TextUtils.isEmpty(savedPhoneNumber))
                    && (!TextUtils.isEmpty(savedPassword) || !TextUtils.isEmpty(savedCloudToken))) {
                // These two product types log in through AccountManager with savedUsername, which
                // the SMB panel setup filled from the saved phone number.
                if (AppConfig.productType == ProductType.CloseliSMB || AppConfig.productType == ProductType.HemuPro) {
                    loginWithCredentials(savedUsername, savedPassword);
                } else {
                    // Other types use the phone number only when it was the account last logged in
                    // with; otherwise they use the username.
                    if (!TextUtils.isEmpty(savedPhoneNumber) && savedPhoneNumber.equals(loginWith)) {
                        loginWithAccount(savedPhoneNumber, savedPassword, savedCloudToken);
                    } else {
                        loginWithAccount(savedUsername, savedPassword, savedCloudToken);
                    }
                }
            }

            Intent intent = getIntent();
            // After an account deletion, a dialog that cannot be cancelled confirms it.
            deleteAccountSuccess = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.DeleteAccountSuccess",
                    false);
            if(deleteAccountSuccess) {
                String title = getString(R.string.delete_account_success_dialog_title);
                String msg = getString(R.string.delete_account_success_dialog_content);
                showMessageDialog(title, msg);
            }
        }
    }
	
	/**
	 * Tracking and the lifecycle listener are added here and removed in onStop, so they are active
	 * only while the screen is visible.
	 */
	@Override
	public void onStart(){
		EventTracker.startTracking(this);
        super.onStart();
        IPCamApplication.getInstance().addLifecycleListener(this);
	}
	
	@Override
	public void onStop(){
		EventTracker.stopTracking(this);
        super.onStop();
        IPCamApplication.getInstance().removeLifecycleListener(this);
	}

    /**
     * Unwinds the overlays in order: the device-auth screen first, then the check-code controller,
     * and only then the default back behavior.
     */
    @Override
    public void onBackPressed() {
        if (deviceAuthShown) {
            hideDeviceAuth();
        } else {
            if (checkCodeController != null && checkCodeController.isShowing()) {
                checkCodeController.dismiss();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Page order by product type: one type gets login then forget-password, another gets login
     * only, and every other type gets register, login, forget-password. showLoginPage,
     * showSignupPage and showRegistrationScreen depend on these indices.
     */
    private void initPager() {
    	inflater = LayoutInflater.from(this);
        if (AppConfig.productType == ProductType.CloseliSMB) {
            pageViews.add(buildLoginPanel());
            pageViews.add(buildForgetPasswordPanel());
        } else if (AppConfig.productType == ProductType.HemuPro) {
            pageViews.add(buildLoginPanel());
        } else {
            pageViews.add(buildRegisterPanel());
            pageViews.add(buildLoginPanel());
            pageViews.add(buildForgetPasswordPanel());
        }

        viewPager = (ViewPager) findViewById(R.id.pager);

        pagerAdapter = new LoginPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        
        // Replaces the pager's scroller to get an accelerate/decelerate page transition
        try {
			// Reflection writes the private mScroller field. If the field cannot be found or set,
			// the exception is swallowed and the pager keeps its stock scroller.
			Field mScroller;
			mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			    AccelerateDecelerateInterpolator sInterpolator = new AccelerateDecelerateInterpolator();
			    ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext(),sInterpolator);
			    mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException | IllegalArgumentException
				| IllegalAccessException e) {
		}  
        
    }

    /**
     * Two product types get the SMB layout and setup; all others get the standard login layout.
     * The tag marks the page's role.
     */
    private View buildLoginPanel() {
        View v;
        if (AppConfig.productType == ProductType.CloseliSMB || AppConfig.productType == ProductType.HemuPro) {
            v = inflater.inflate(R.layout.loginpanel_login_smb, null);
            setupSmbLoginPanel(v);
        } else {
            v = inflater.inflate(R.layout.loginpanel_login, null);
            setupLoginPanel(v);
        }
        v.setTag("Login");
        return v;
    }

    /**
     * Inflates and wires the page tagged Register. Its layout and setup depend on the product
     * type.
     */
    private View buildRegisterPanel() {
        View v;
        if (AppConfig.productType == ProductType.CloseliSMB) {
            v = inflater.inflate(R.layout.loginpanel_get_password, null);
            setupSmbForgetPanel(v);
        } else {
            v = inflater.inflate(R.layout.loginpanel_signup, null);
            setupSignupPanel(v);
        }
        v.setTag("Register");
        return v;
    }

    /**
     * Inflates and wires the page tagged ForgetPassword, using the SMB variant for the two-page
     * product type.
     */
    private View buildForgetPasswordPanel() {
        View v;
        if (AppConfig.productType == ProductType.CloseliSMB) {
            v = inflater.inflate(R.layout.loginpanel_get_password, null);
            setupSmbForgetPanel(v);
        } else {
            v = inflater.inflate(R.layout.loginpanel_setpass, null);
            setupForgetPasswordPanel(v);
        }
        v.setTag("ForgetPassword");
        return v;
    }

    /**
     * Wires the standard login page and loads the saved credentials into activity fields.
     * setupForgetPasswordPanel and onCreate read those fields afterwards, so this must run before
     * them.
     */
    private void setupLoginPanel(final View panel) {
        appLogo = (ImageView) panel.findViewById(R.id.app_logo);
        panel.findViewById(R.id.signup_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRegistrationScreen();
            }
        });
        panel.findViewById(R.id.resetpw_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // showSignupPage moves to the last page, which initPager fills with the
                // forget-password panel.
                showSignupPage();
            }
        });
         
        final PreferenceStore preferenceStore = PreferenceStore.getInstance(this.getApplicationContext(), "GeneralInfo");
        savedUsername = preferenceStore.getString("com.closeli.ipc.stb.gzgd.username", "");
        savedPhoneNumber = preferenceStore.getString("SmbPhoneNumber", "");
        loginWith = preferenceStore.getString("com.closeli.ipc.stb.gzgd.LoginWith", "");
        // Defaults to true here, unlike in onCreate. The password and cloud token are read only
        // when auto-login is on; otherwise they stay null.
        autoLogin = preferenceStore.getBoolean("AutoLogin", true);
        if (autoLogin) {
            savedPassword = preferenceStore.getString("com.closeli.ipc.stb.gzgd.password", "");
            savedCloudToken = preferenceStore.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "");
        }

        if (!AppConfig.autoLoginHidden) {
            final CheckBox autoLoginBox = (CheckBox) panel.findViewById(R.id.login_cb_auto_login);
            autoLoginBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The choice is saved at once, so it lasts even if no login is ever attempted.
                    preferenceStore.put("AutoLogin", isChecked).commit();
                    autoLogin = isChecked;
                }
            });
            autoLoginBox.setVisibility(View.VISIBLE);
            autoLoginBox.setChecked(autoLogin);
        }
        
        final Button loginButton = (Button) panel.findViewById(R.id.btn_login);
        // The starting state comes from config. After that, the shared watcher sets it from the
        // fields.
        loginButton.setEnabled(!AppConfig.loginButtonDisabled);
        final TextWatcher tw = new TextWatcher() {
            public void afterTextChanged (Editable s) {
                // Both fields must be non-blank after trimming. For example, a password of only
                // spaces keeps the button disabled.
                loginButton.setEnabled(!TextUtils.isEmpty(usernameInput.getText().toString().trim())
                                && !TextUtils.isEmpty(passwordInput.getText().toString().trim()));
            }

            public void beforeTextChanged(CharSequence s, int start, int beforeLen, int afterLen) {
            }

            public void onTextChanged(CharSequence s, int start, int beforeLen, int afterLen) {
            }
        };
        passwordInput = (EditText) panel.findViewById(R.id.et_password);
        // Keeps the password field in the default typeface rather than one picked by its input
        // type.
        passwordInput.setTypeface(Typeface.DEFAULT);
        // Selecting all on focus lets a new password replace the old text in one go.
        passwordInput.setSelectAllOnFocus(true);
        passwordInput.addTextChangedListener(tw);
        passwordInput.addTextChangedListener(new LoginActivity$43(this));
		final ImageView eyeBtn = (ImageView)panel.findViewById(R.id.login_iv_showpassword);
		
		final Drawable visibleDrawable = getResources().getDrawable(R.drawable.password_visible);
		final Drawable invisibleDrawable = getResources().getDrawable(R.drawable.password_invisible);

		eyeBtn.setImageDrawable(invisibleDrawable);
		eyeBtn.setOnClickListener(new LoginActivity$44(this, eyeBtn, visibleDrawable, invisibleDrawable, preferenceStore));

        loginExperienceButton = (Button) panel.findViewById(R.id.login_login_page_btn_experience_hemu);
        // Hidden by default. It becomes visible only for the phone-number product types when both
        // experience flags allow it.
        loginExperienceButton.setVisibility(View.GONE);
        loginExperienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The experience entry opens the main screen without logging in, but only when a
                // network is available.
                if (NetworkUtils.isNetworkAvailable()) {
                    openMainActivity();
                } else {
                    showAlertWithResId(null, R.string.no_network_connectivity);
                }
            }
        });

        
        usernameInput = (EditText) panel.findViewById(R.id.et_username);
        usernameInput.addTextChangedListener(tw);
        // With captcha sign-up, three product types turn the username field into a numeric
        // phone-number field; the rest get an email-or-phone hint.
        if (AppConfig.captchaSignupEnabled) {
            if (AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.IPC || AppConfig.productType == ProductType.IPC_GZGD) {
                usernameInput.setHint(R.string.smb_login_phone_number);
                usernameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (AppConfig.experienceEntryEnabled && experienceEnabled) {
                    loginExperienceButton.setVisibility(View.VISIBLE);
                }
            } else {
                usernameInput.setHint(R.string.register_email_phone);
            }
        }

        if (AppConfig.productType == ProductType.Gospell) {
            loginButton.setBackgroundResource(R.drawable.statebg_btn_login_gospell);
        } else {
            loginButton.setBackgroundResource(R.drawable.statebg_btn_login);
        }
        loginButton.setOnClickListener(new LoginActivity$46(this, loginButton));

        // With captcha sign-up on, the last account logged in with takes priority over the saved
        // username.
        if (!TextUtils.isEmpty(loginWith) && AppConfig.captchaSignupEnabled) {
        	savedUsername = loginWith;
        }
        // The phone number is shown only when it equals the last account; otherwise the username
        // is shown. This setText fires the shared watcher, and since the password is still empty,
        // the login button stays disabled.
        if (!TextUtils.isEmpty(savedPhoneNumber) && savedPhoneNumber.equals(loginWith)) {
            usernameInput.setText(savedPhoneNumber);
        } else {
            usernameInput.setText(savedUsername);
        }
        usernameInput.setSelection(usernameInput.getText().toString().length());
        // Added after the prefill, so setting the text above does not trigger it.
        usernameInput.addTextChangedListener(new LoginActivity$47(this, loginButton));

        // The hint depends on whether a saved token or password exists.
        if (!TextUtils.isEmpty(savedCloudToken) || !TextUtils.isEmpty(savedPassword)) {
            passwordInput.setHint(R.string.unchanged);
        } else {
            passwordInput.setHint(R.string.password);

        }
        final ResizedRelativeLayout rl = (ResizedRelativeLayout) panel.findViewById(R.id.resize_area);
        rl.setOnResizeListener(new LoginActivity$7(this));
    }

    /**
     * Builds the sign-up page: a link back to login, the optional newsletter row, the policy text
     * with tappable phrases, and either the password form or the captcha form, depending on
     * config.
     */
    private void setupSignupPanel(final View panel) {

        panel.findViewById(R.id.login_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                focusUsernameField();
                showLoginPage();
            }
        });
        // For product types other than the one tested here, the tip's compound drawables are
        // removed.
        if (AppConfig.productType != ProductType.Closeli) {
            TextView tips = (TextView) panel.findViewById(R.id.sign_up_tv_tips);
            tips.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        
        signupTipsLayout = panel.findViewById(R.id.ll_signup_tips);
        newsletterLayout = panel.findViewById(R.id.ll_book_newsletter);
        newsletterLayout.setVisibility(AppConfig.newsletterEnabled ? View.VISIBLE : View.GONE);
        newsletterCheckBox = (CheckBox) panel.findViewById(R.id.signup_checkbox);
        // Tapping anywhere on the row toggles the checkbox.
        newsletterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newsletterCheckBox.setChecked(!newsletterCheckBox.isChecked());
            }
        });
        TextView countryTv = (TextView) panel.findViewById(R.id.signup_tv_newsletter);
        // The newsletter label includes the device's country name.
        countryTv.setText(getString(R.string.register_book_newsletter, DeviceUtils.getCountryName(getApplicationContext())));

        panel.findViewById(R.id.tv_register_policy).setVisibility(View.VISIBLE);
        String policy;
        if (AppConfig.productType == ProductType.ChinaMobile) {
            policy = getString(R.string.register_policy_hemu);
        } else {
            policy = getString(R.string.register_policy);
        }
        // Spans are placed over the privacy and terms phrases found inside the policy string. For
        // example, a 14-character phrase found at index 5 is spanned from 5 to 19. A phrase that
        // is not found (index -1) gets no span.
        SpannableString s = new SpannableString(policy);
        int index;
        if (AppConfig.productType == ProductType.ChinaMobile) {
            index = policy.indexOf(getString(R.string.privacy_policy_hemu));
        } else {
            index = policy.indexOf(getString(R.string.privacy_policy));
        }
        if (index != -1) {
            final int end;
            if (AppConfig.productType == ProductType.ChinaMobile) {
                end = index + getString(R.string.privacy_policy_hemu).length();
                s.setSpan(new PolicyLinkSpan(this, "https://www.partner.example/privacy_policy.jsp"), index, end , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                end = index + getString(R.string.privacy_policy).length();
                s.setSpan(new PolicyLinkSpan(this, "https://www.vendor.example/about-privacy-policy.html"), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clr_share_clickable_text)),
                    index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The same index variable is reused for the terms phrase, which gets the same two spans.
        index = policy.indexOf(getString(R.string.terms_of_service));
        if (index != -1) {
            final int end = index + getString(R.string.terms_of_service).length();
            s.setSpan(new PolicyLinkSpan(this, "https://www.vendor.example/about-terms-of-service.html"), index, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.clr_share_clickable_text)),
                    index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        policyText = (TextView) panel.findViewById(R.id.tv_register_policy);
        policyText.setText(s);
        // LinkMovementMethod makes the text view pass taps on to the spans.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());

        final EditText accountInput = (EditText) panel.findViewById(R.id.et_account);
        final EditText pwd = (EditText) panel.findViewById(R.id.et_password);
        pwd.setTypeface(Typeface.DEFAULT);
        final EditText pwd2 = (EditText) panel.findViewById(R.id.et_confirm_password);
        pwd2.setTypeface(Typeface.DEFAULT);
        final Button okBtn = (Button) panel.findViewById(R.id.btn_ok);
        okBtn.setEnabled(!AppConfig.loginButtonDisabled);
        if (AppConfig.productType == ProductType.Gospell) {
            okBtn.setBackgroundResource(R.drawable.statebg_btn_login_gospell);
        } else {
            okBtn.setBackgroundResource(R.drawable.statebg_btn_login);
        }
        okBtn.setOnClickListener(new LoginActivity$5(this, okBtn, accountInput, panel, pwd, pwd2));
        // One watcher serves all three fields. In captcha mode only the account and the captcha
        // count; otherwise the account and both passwords must be non-blank.
        TextWatcher tw = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void afterTextChanged(Editable s) {
                String account = accountInput.getText().toString().trim();
                // the captcha request is only possible with an account and while no countdown runs
                if (captchaLayout != null && !timerHandler.hasMessages(2)) {
                    captchaLayout.setEnabled(!TextUtils.isEmpty(account));
                }
                if (AppConfig.captchaSignupEnabled) {
                    EditText captchaInput = (EditText) panel.findViewById(R.id.et_captcha);
                    okBtn.setEnabled(!TextUtils.isEmpty(account)
                            && !TextUtils.isEmpty(captchaInput.getText().toString().trim()));
                    return;
                }
                okBtn.setEnabled(!TextUtils.isEmpty(account)
                        && !TextUtils.isEmpty(pwd.getText().toString().trim())
                        && !TextUtils.isEmpty(pwd2.getText().toString().trim()));
            }
        };
        accountInput.addTextChangedListener(tw);
        pwd.addTextChangedListener(tw);
        pwd2.addTextChangedListener(tw);
        ResizedRelativeLayout signupContainer = (ResizedRelativeLayout) panel.findViewById(R.id.signup_resize_area);
        signupContainer.setOnResizeListener(new LoginActivity$7(this));

        signupExperienceButton = (Button) panel.findViewById(R.id.login_signup_page_btn_experience_hemu);
        signupExperienceButton.setVisibility(View.GONE);
        signupExperienceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkAvailable()) {
                    openMainActivity();
                } else {
                    showAlertWithResId(null, R.string.no_network_connectivity);
                }
            }
        });
        // Captcha mode hides the password area, shows the captcha area and relabels the button
        // Next. The account field is also kept in signupAccountInput.
        if (AppConfig.captchaSignupEnabled) {
            signupAccountInput = accountInput;
            ((TextView) panel.findViewById(R.id.sign_up_tv_tips)).setText(R.string.register_tips);
            if (AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.IPC || AppConfig.productType == ProductType.IPC_GZGD) {
                accountInput.setHint(R.string.smb_login_phone_number);
                accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                if (AppConfig.experienceEntryEnabled && experienceEnabled) {
                    signupExperienceButton.setVisibility(View.VISIBLE);
                }
            } else {
                accountInput.setHint(R.string.register_email_phone);
            }
            okBtn.setText(R.string.next);
            panel.findViewById(R.id.ll_password_area).setVisibility(View.GONE);
            panel.findViewById(R.id.ll_captcha_area).setVisibility(View.VISIBLE);
            final EditText captchaInput = (EditText) panel.findViewById(R.id.et_captcha);
            captchaInput.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void afterTextChanged(Editable s) {
                    okBtn.setEnabled(!TextUtils.isEmpty(accountInput.getText().toString().trim())
                            && !TextUtils.isEmpty(captchaInput.getText().toString().trim()));
                }
            });
            captchaView = (TextView) panel.findViewById(R.id.tv_get_captcha);
            captchaLayout = panel.findViewById(R.id.ll_get_captcha);
            // Stays disabled until an account is typed; the shared watcher then enables it.
            captchaLayout.setEnabled(false);
            captchaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Disabled at once so a second tap cannot send another request.
                    // registerCountdown, the counter for timer code 2, is reset to 60 before the
                    // check code is requested for the Register flow.
                    captchaLayout.setEnabled(false);
                    registerCountdown = 60;
                    stateListener.onRequestCheckCode(accountInput.getText().toString().trim(), "", "Register");
                }
            });
        }
    }

    /**
     * initPager runs this after setupLoginPanel, so savedUsername, savedPhoneNumber and loginWith
     * are already loaded for the prefill below.
     */
    private void setupForgetPasswordPanel(final View panel) {
        panel.findViewById(R.id.login_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	focusUsernameField();
                showLoginPage();
            }
        });
        if (AppConfig.productType != ProductType.Closeli) {
            TextView tips = (TextView) panel.findViewById(R.id.forget_pwd_tv_tips);
            tips.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        final Button okBtn = (Button) panel.findViewById(R.id.btn_send);
        forgetAccountInput = (EditText) panel.findViewById(R.id.et_account);
        // Added before the prefill, so setting the text below also sets the button's starting
        // state.
        forgetAccountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                okBtn.setEnabled(!TextUtils.isEmpty(forgetAccountInput.getText().toString().trim()));
            }
        });
        // Same choice as on the login page: the phone number only when it was the last account,
        // otherwise the saved username.
        if (!TextUtils.isEmpty(savedPhoneNumber) && savedPhoneNumber.equals(loginWith)) {
            forgetAccountInput.setText(savedPhoneNumber);
        } else {
            forgetAccountInput.setText(savedUsername);
        }
        forgetAccountInput.setSelection(forgetAccountInput.getText().length());
        if (AppConfig.productType == ProductType.Gospell) {
            okBtn.setBackgroundResource(R.drawable.statebg_btn_login_gospell);
        } else {
            okBtn.setBackgroundResource(R.drawable.statebg_btn_login);
        }
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the trimmed account again before requesting a check code for the
                // ForgetPassword flow.
                if (!TextUtils.isEmpty(forgetAccountInput.getText().toString().trim())) {
                    stateListener.onRequestCheckCode(forgetAccountInput.getText().toString().trim(), "", "ForgetPassword");
                }
            }
        });

        if (AppConfig.captchaSignupEnabled) {
            TextView tips = (TextView) panel.findViewById(R.id.forget_pwd_tv_tips);
            tips.setText(R.string.forget_password_message_tips);

            if (AppConfig.productType == ProductType.ChinaMobile || AppConfig.productType == ProductType.IPC || AppConfig.productType == ProductType.IPC_GZGD) {
                forgetAccountInput.setHint(R.string.smb_login_phone_number);
                forgetAccountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                forgetAccountInput.setHint(R.string.register_email_phone);
            }
        }
    }

    /**
     * Login page for two product types. The username is filled from the last account,
     * savedPassword tracks the password field as the user types, and the login button passes that
     * value to loginWithCredentials.
     */
    private void setupSmbLoginPanel(final View panel) {

        final PreferenceStore ps = PreferenceStore.getInstance(this.getApplicationContext(), "GeneralInfo");
        final View resetView = panel.findViewById(R.id.resetpw_view);
        // The reset link is hidden unless config enables it.
        if (!AppConfig.resetPwEnabled) {
        	resetView.setVisibility(View.GONE);
        }

        // Defaults to false here. The saved password is read from the SMB password key only when
        // auto-login is on.
        autoLogin = ps.getBoolean("AutoLogin", false);
        AppLog.debug("LoginActivity", "the autoLogin is = " + autoLogin);
        if (autoLogin) {
            savedPassword = ps.getString("com.closeli.ipc.stb.gzgd.SmbLoginPassword", "");
        }

        if (!AppConfig.autoLoginHidden) {
            final CheckBox autoLoginBox = (CheckBox) panel.findViewById(R.id.login_cb_auto_login);
            autoLoginBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    ps.put("AutoLogin", isChecked).commit();
                    autoLogin = isChecked;
                }
            });
            autoLoginBox.setVisibility(View.VISIBLE);
            autoLoginBox.setChecked(autoLogin);
        }
        
        resetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				showSignupPage();
			}
		});
        savedUsername = ps.getString("SmbPhoneNumber", "");
        loginWith = ps.getString("com.closeli.ipc.stb.gzgd.LoginWith", "");

        final Button loginButton = (Button) panel.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // savedPassword holds what is typed in the password field, kept up to date by its
                // watcher.
                loginWithCredentials(usernameInput.getText().toString().trim(), savedPassword);
            }
        });

        final EditText passwordText = (EditText) panel.findViewById(R.id.et_password);
        passwordText.setTypeface(Typeface.DEFAULT);
        passwordText.setSelectAllOnFocus(true);
        passwordText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (TextUtils.isEmpty(savedCloudToken) && TextUtils.isEmpty(savedPassword)) {
            passwordText.setHint(R.string.password);
        } else {
            passwordText.setHint(R.string.unchanged);
        }
        passwordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // keeps the typed password for the login button
                savedPassword = passwordText.getText().toString().trim();
                // usernameInput is still null when the saved password is filled in just below,
                // because it is looked up afterwards. The null check covers that first call.
                loginButton.setEnabled(usernameInput != null
                        && !TextUtils.isEmpty(usernameInput.getText().toString().trim())
                        && !TextUtils.isEmpty(savedPassword));
            }
        });
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordText.setText(savedPassword);
            passwordText.setSelection(savedPassword.length());
        }
        usernameInput = (EditText) panel.findViewById(R.id.et_username);
        usernameInput.setSelection(usernameInput.getText().toString().length());
        usernameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginButton.setEnabled(!TextUtils.isEmpty(usernameInput.getText().toString().trim())
                        && !TextUtils.isEmpty(savedPassword));
            }
        });
        // Fills in the last account. The cursor is moved to the end only when no password was
        // saved.
        if (!TextUtils.isEmpty(loginWith)) {
            usernameInput.setText(loginWith);
            if (TextUtils.isEmpty(savedPassword)) {
                usernameInput.setSelection(loginWith.length());
            }
        }

        final ImageView eyeBtn = (ImageView)panel.findViewById(R.id.login_iv_showpassword);
        
        final Drawable visibleDrawable = getResources().getDrawable(R.drawable.password_visible);
        final Drawable invisibleDrawable = getResources().getDrawable(R.drawable.password_invisible);

        eyeBtn.setImageDrawable(invisibleDrawable);
        eyeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pass = passwordText.getText().toString();
                // The toggle does nothing while the field's text equals the unchanged string.
                if (pass.equals(getResources().getString(R.string.unchanged))) {
                    return;
                }
                // Switches between masked and plain text, then moves the cursor back to the end.
                if (passwordText.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    eyeBtn.setImageDrawable(visibleDrawable);
                    passwordText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    eyeBtn.setImageDrawable(invisibleDrawable);
                    passwordText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordText.setSelection(passwordText.getText().toString().length());
            }
        });
    }

    /**
     * Forget-password page for the two-page product type. It is filled with the saved phone
     * number, and its button shows a confirmation dialog when the account is non-blank.
     */
    private void setupSmbForgetPanel(final View panel) {

        panel.findViewById(R.id.login_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	focusUsernameField();
                showLoginPage();
            }
        });
        final PreferenceStore ps = PreferenceStore.getInstance(this.getApplicationContext(), "GeneralInfo");
        String phoneNumber = ps.getString("SmbPhoneNumber", "");
        final EditText accountText = (EditText) panel.findViewById(R.id.et_account);
        accountText.setText(phoneNumber);
        // Added after setText, so the button's starting state is set explicitly below. The watcher
        // uses forgetSendButton, which is assigned before any typing can happen.
        accountText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                forgetSendButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });

        forgetSendButton = (Button) panel.findViewById(R.id.btn_ok);
        forgetSendButton.setEnabled(!TextUtils.isEmpty(accountText.getText().toString().trim()));
        forgetSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(accountText.getText().toString().trim())) {
                    showPasswordSentDialog();
                }
            }
        });
    }

    /**
     * Swaps the login layout for the device-auth layout, shows the phone number and starts the
     * resend countdown right away. hideDeviceAuth, the title tap and back undo it.
     */
    final void showDeviceAuth(final String phoneNumber, final String userAccount) {
        deviceAuthShown = true;
        // Pending code-0 ticks are removed before the restart. Otherwise two tick chains would run
        // and the resend timer would count down twice a second.
        timerHandler.removeMessages(0);

        findViewById(R.id.login_ll_root).setVisibility(View.GONE);
        findViewById(R.id.device_auth_ll_root).setVisibility(View.VISIBLE);
        findViewById(R.id.device_auth_tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                hideDeviceAuth();
            }
        });
        checkCodeInput = (EditText) findViewById(R.id.device_auth_et_check_code);
        checkCodeInput.setText("");
        // Each call adds another watcher to the same field. All of them set the verify button the
        // same way.
        checkCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyButton.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        ((TextView) findViewById(R.id.device_auth_tv_phone_number)).setText(phoneNumber);
        verifyButton = (Button) findViewById(R.id.device_auth_btn_verify);
        // Verify stays disabled until a code is typed. Tapping it starts its countdown.
        verifyButton.setEnabled(false);
        verifyButton.setText(getString(R.string.smb_login_verify_check_code));
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVerifyCountdown();
            }
        });
        resendCodeView = (TextView) findViewById(R.id.device_auth_tv_resend_check_code);
        resendCodeView.setEnabled(false);
        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startResendCountdown();
            }
        });
        startResendCountdown();
    }

    /**
     * Stops both device-auth countdowns so no ticks update hidden views, then brings the login
     * layout back.
     */
    final void hideDeviceAuth() {
        deviceAuthShown = false;
        timerHandler.removeMessages(0);
        timerHandler.removeMessages(1);
        findViewById(R.id.login_ll_root).setVisibility(View.VISIBLE);
        findViewById(R.id.device_auth_ll_root).setVisibility(View.GONE);
    }

    /**
     * Needs resendCodeView, which showDeviceAuth sets. The first tick is sent with no delay, so
     * the label changes immediately.
     */
    final void startResendCountdown() {
        resendCodeView.setEnabled(false);
        resendCountdown = 60;
        timerHandler.sendEmptyMessage(0);
    }

    /**
     * Needs verifyButton from showDeviceAuth. The button stays disabled until code 1 counts down
     * to zero.
     */
    final void startVerifyCountdown() {
        verifyButton.setEnabled(false);
        verifyCountdown = 60;
        timerHandler.sendEmptyMessage(1);
    }

    /**
     * Dismisses the shared dialogs so none of them outlives the activity's window.
     */
    @Override
    protected void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        super.onDestroy();
    }

    /**
     * The network listener and the foreground listener are registered here and removed in onPause,
     * so they are active only while the screen is in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        authHelper.registerNetworkListener();
        authHelper.checkNetworkState();
        IPCamApplication.getInstance().addForegroundListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        authHelper.unregisterNetworkListener();
        IPCamApplication.getInstance().removeForegroundListener(this);
    }

    /**
     * keyHandler sees every key first. Otherwise back unwinds device auth, then the check-code
     * controller, and finally exits: shutdown, session clear, push stop, finish and
     * System.exit(0), which ends the whole process. Other keys return false so they get default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyHandler != null && keyHandler.handleKey(keyCode, event)) {
            return true;
        }

        boolean processed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (deviceAuthShown) {
                    hideDeviceAuth();
                } else if (checkCodeController != null && checkCodeController.isShowing()) {
                    checkCodeController.dismiss();
                } else {
                    IPCamApplication.shutdown();
                    AccountSession.clearSession();
                    PushManager.stop();
                    finish();
                    System.exit(0);
                }
                break;
            default:
                processed = false;
                break;
        }

        return processed;
    }

    /**
     * Login is page 0 in the two-page layout and page 1 in the three-page one. The username field
     * also takes focus.
     */
    public void showLoginPage() {
        if (AppConfig.productType == ProductType.CloseliSMB) {
            viewPager.setCurrentItem(0, true);
            this.focusUsernameField();
        } else {
            viewPager.setCurrentItem(1, true);
            this.focusUsernameField();
        }
    }

    /**
     * Goes to the forget-password page: index 1 in the two-page layout, 2 in the three-page one.
     */
    public void showSignupPage() {
        if (AppConfig.productType == ProductType.CloseliSMB) {
            viewPager.setCurrentItem(1, true);
        } else {
            viewPager.setCurrentItem(2, true);
        }
    }

    /**
     * Logs the registration event using the event name the configured analytics type expects;
     * other types log nothing. Then it shows page 0 and focuses its account field, if the page has
     * one.
     */
    public void showRegistrationScreen() {
    	if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
			EventTracker.logEvent("1st registration screen");
		} else if (AppConfig.productType.getAnalyticsType().equals("Umeng")) {
			EventTracker.logEvent("1st_registration_screen");
		}    	
        viewPager.setCurrentItem(0, true);
        this.focusAccountField(pageViews.get(0));
    }

    /**
     * Needs the login panel to have been built, because usernameInput is set there.
     */
    private void focusUsernameField() {
    	usernameInput.requestFocus();
    	usernameInput.setSelection(usernameInput.getText().length());
    }
    
    /**
     * Pages without an et_account field are left as they are.
     */
    private void focusAccountField(View page) {
    	EditText v = (EditText) page.findViewById(R.id.et_account);
    	if (v != null) {
    		v.requestFocus();
    		v.setSelection(v.getText().length());
    	}
    }
    
    /**
     * A non-empty cloud token takes precedence and is sent with an empty password; otherwise the
     * password is sent with an empty token. For example, with both saved, only the token is used.
     * The account is copied into the forget-password field, which must already exist, and saved as
     * the last login before any result arrives.
     */
    public void loginWithAccount(String account, String password, String cloudToken) {
        showProgressWithKeyListener(R.string.loggin_in, false, dialogKeyListener);
        if (!TextUtils.isEmpty(cloudToken)) {
            AccountSession.login(this, account, "", cloudToken, "", new LoginResultHandler(this));
        } else {
            AccountSession.login(this, account, password, "", "", new LoginResultHandler(this));
        }
        forgetAccountInput.setText(account);
        PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").put("com.closeli.ipc.stb.gzgd.LoginWith", account).commit();
    }

    /**
     * One product type logs in through the alternate listener; the others also pass the connection
     * client id. The account is saved as the last login before the result arrives, so it is filled
     * in on the next start even if this attempt fails.
     */
    final void loginWithCredentials(String account, String password) {
        showProgressWithKeyListener(R.string.loggin_in, false, dialogKeyListener);
        if (AppConfig.productType == ProductType.HemuPro) {
            AccountManager.getInstance().login(account, password, hemuLoginListener);
        } else {
            AccountManager.getInstance().login(account, password,
                    ConnectionMonitor.getClientId(this), loginListener);
        }
        PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo").put("com.closeli.ipc.stb.gzgd.LoginWith", account).commit();
    }

    /**
     * Both success paths save the account and then open the main screen, which finishes this
     * activity.
     */
    private final LoginResultListener loginListener = new LoginResultListener() {
        @Override
        public void onSuccess(AccountBean bean) {
            hideProgress();
            saveAccount(bean);
            openMainActivity();
        }

        @Override
        public void onFail(String error) {
            hideProgress();
            // The failure text is compared with the localized device-not-authorized string. On a
            // match, the user is offered device authorization, with the typed username used as
            // both phone number and account.
            if (getString(R.string.smb_login_device_not_authorized).equals(error)) {
                showDeviceNotAuthDialog(usernameInput.getText().toString().trim(), usernameInput.getText().toString().trim());
                return;
            }
            showTitledAlert(error, true, null, getResources().getString(R.string.uh_oh));
        }
    };

    private HemuLoginListener hemuLoginListener = new HemuLoginListener() {
        @Override
        public void onHemuLoginSuccess(AccountBean accountBean) {
            hideProgress();
            saveAccount(accountBean);
            openMainActivity();
        }

        @Override
        public void onHemuLoginFail(String error) {
            hideProgress();
            showTitledAlert(error, true, null, getResources().getString(R.string.uh_oh));
        }
    };

    /**
     * Success only hides the progress dialog; failure also shows the error in an alert.
     */
    final SignupListener signupListener = new SignupListener() {
        @Override
        public void onSuccess() {
            hideProgress();
        }

        @Override
        public void onFail(String error) {
            hideProgress();
            showTitledAlert(error, true, null, getResources().getString(R.string.uh_oh));
        }
    };

    /**
     * Saves the logged-in account. A different user first resets local data, password rules, push
     * registration and config keys. The name check ignores case, so logging in as ABC after abc
     * keeps the data.
     */
    void saveAccount(AccountBean bean) {
        PreferenceStore ps = PreferenceStore.getInstance(this, "GeneralInfo");
        String lastUsername = ps.getString("com.closeli.ipc.stb.gzgd.username", "");
        if (!bean.getUsername().equalsIgnoreCase(lastUsername)) {
            AppDataCleaner.clear(this);
            PasswordRules.clearPasswordRules(this);
            PushManager.unregister(this);
            ps.put("com.closeli.ipc.stb.gzgd.ConfigFileItemId", -100L);
            ps.put("com.closeli.ipc.stb.gzgd.ConfigFileVersion", 1L);
            ps.put("com.closeli.ipc.stb.gzgd.FirstLaunch", true);
            ps.put("com.closeli.ipc.stb.gzgd.StorageDestination", "");
            ps.put("com.closeli.ipc.stb.gzgd.RecvNotification", true);
        }
        // Without cloud mode, the storage destination is set after any reset, replacing the blank
        // value.
        if (!AppConfig.cloudMode)
        	ps.put("com.closeli.ipc.stb.gzgd.StorageDestination", "ArcSoftCloud");
        // Password and short token are rewritten only for password logins, that is, when no cloud
        // token was saved. Config picks the policy: store both; or store a non-empty short token
        // and keep the password only when allowed; or, with no short token and for any type other
        // than the two-page one, drop the token and store the password.
        if (TextUtils.isEmpty(savedCloudToken)) {
            if (AppConfig.storePlainPassword) {
                ps.put("com.closeli.ipc.stb.gzgd.password", bean.getPassword());
                ps.put("com.closeli.ipc.stb.gzgd.shorttoken", bean.getShortToken());
            } else if (!TextUtils.isEmpty(bean.getShortToken())) {
                ps.put("com.closeli.ipc.stb.gzgd.shorttoken", bean.getShortToken());
                if (AppConfig.keepPasswordOnToken && !TextUtils.isEmpty(bean.getPassword())) {
                    ps.put("com.closeli.ipc.stb.gzgd.password", bean.getPassword());
                } else {
                    ps.remove("com.closeli.ipc.stb.gzgd.password");
                }
            } else if (AppConfig.productType != ProductType.CloseliSMB) {
                ps.remove("com.closeli.ipc.stb.gzgd.shorttoken");
                ps.put("com.closeli.ipc.stb.gzgd.password", bean.getPassword());
            }
        }
        ps.put("com.closeli.ipc.stb.gzgd.username", bean.getUsername());
        if (AppConfig.productType == ProductType.CloseliSMB || AppConfig.productType == ProductType.HemuPro) {
            ps.put("com.closeli.ipc.stb.gzgd.SmbLoginPassword", bean.getPassword());
        }
        ps.put("SmbPhoneNumber", bean.getPhoneNumber());
        ps.put("com.closeli.ipc.stb.gzgd.cloudtoken", bean.getCloudToken());
        ps.put("com.closeli.ipc.stb.gzgd.unifiedID", bean.getUnifiedId());
        ps.put("SubscribeNewsletters", bean.getSubscribeNewsletters());
        ps.put("VipNumber", bean.getVipNumber());
        // This single commit follows every put and remove above.
        ps.commit();
        // Only whether the token is empty is logged, never its value.
        AppLog.info("LoginActivity", "saveSharedPreferences editor isTokenEmpty?="
                + TextUtils.isEmpty(bean.getCloudToken()));
    }

    /**
     * Forwards three launch extras with the defaults null, 0 and -1, chooses the main activity,
     * then finishes so back does not return here.
     */
    final void openMainActivity() {
        Intent intent = getIntent();
        String src = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");
        int startResult = intent.getIntExtra("com.closeli.ipc.stb.gzgd.startresult", 0);
        long eventStartTime = intent.getLongExtra("com.closeli.ipc.stb.gzgd.EventStartTime", -1);

        Intent mainIntent = new Intent();
        mainIntent.putExtra("com.closeli.ipc.stb.gzgd.src", src);
        mainIntent.putExtra("com.closeli.ipc.stb.gzgd.startresult", startResult);
        mainIntent.putExtra("com.closeli.ipc.stb.gzgd.EventStartTime", eventStartTime);

        // For one product type with a valid session, the leader activity is loaded by name. If
        // that class is missing, it falls back to the usual phone or tablet main activity.
        if (AppConfig.productType == ProductType.ChangXing && AccountSession.hasValidSession()) {
            try {
                Class clazz = Class.forName("com.closeli.changxing.ChangXingLeaderActivity");
                mainIntent.setClass(this, clazz);
                ChangXingManager.getInstance().init();
            } catch (ClassNotFoundException e) {
                AppLog.debug("LoginActivity", "ClassNotFoundException ChangXingLeaderActivity");
                mainIntent.setClass(this, DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class);
            }
        } else {
            // Phones get one main activity class; other devices get the tablet class with the same
            // simple name.
            Class mainActivityClass = DeviceUtils.isPhone(this) ? DrawerMainActivity.class : com.arcsoft.ipcameratablet.DrawerMainActivity.class;
            mainIntent.setClass(this, mainActivityClass);
        }
        startActivity(mainIntent);
        finish();
    }

    /**
     * These wrappers pass an empty title to showProgressDialog. Only the key-listener variant lets
     * a caller replace the default back handling.
     */
    public void showProgressMessage(int msg) {
        showProgressDialog("", getString(msg), false, null);
    }

    public void showProgressWithCancel(int msg, boolean cancelable) {
        showProgressDialog("", getString(msg), cancelable, null);
    }

    public void showProgressWithKeyListener(int msg, boolean cancelable,
                                            DialogInterface.OnKeyListener keyListener) {
        showProgressDialog("", getString(msg), cancelable, keyListener);
    }

    /**
     * Creates the indeterminate dialog once, then only updates its message and cancelable flag.
     * The key listener is reset on every call, falling back to defaultKeyListener when it is null.
     * show() runs each time because hideProgress leaves a dismissed instance behind.
     */
    public void showProgressDialog(String title, String message, boolean cancelable,
                                   DialogInterface.OnKeyListener keyListener) {
        if (keyListener == null) {
            keyListener = defaultKeyListener;
        }
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, title, message, true, cancelable);
            progressDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_anim_large));
        } else {
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(message);
        }
        progressDialog.setOnKeyListener(keyListener);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Pressing back while progress shows abandons the screen: it hides the progress dialog, sets
     * RESULT_CANCELED and finishes.
     */
    private final DialogInterface.OnKeyListener defaultKeyListener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                hideProgress();
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
            return false;
        }
    };

    /**
     * Passes a null title, so the alert shows only the message.
     */
    public void showAlertWithResId(String title, int msg) {
        showAlertDialog(title, getString(msg), true, null);
    }

    public void showAlert(String title, String msg) {
        showAlertDialog(title, msg, true, null);
    }

    private final DialogInterface.OnClickListener defaultClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Replaces any open alert. A null listener makes the OK button just dismiss the alert.
     */
    public void showAlertDialog(String title, String msg, boolean cancelable,
                                DialogInterface.OnClickListener clickListener) {
        if (clickListener == null) {
            clickListener = defaultClickListener;
        }
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogBuilder.newBuilder(this).setTitle(title)
                .setPositiveButton(getResources().getString(R.string.btn_ok), clickListener).create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    /**
     * Replaces any open alert with a prompt to authorize this device. The authorize button's
     * handler receives the phone number and the account.
     */
    final void showDeviceNotAuthDialog(final String phoneNumber, final String userAccount) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.smb_login_device_not_auth))
                .setMessage(R.string.smb_login_device_not_authorized).setCancelable(true)
                .setPositiveButton(getString(R.string.smb_login_auth_device), new LoginActivity$37(this, phoneNumber, userAccount))
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Replaces any open alert with a notice that the password was sent. OK only closes it.
     */
    final void showPasswordSentDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(R.string.info_title)
                .setMessage(R.string.smb_login_send_password_success).setCancelable(true)
                .setPositiveButton(getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Takes the message first and the title last. It replaces and shows the alert the same way as
     * showAlertDialog.
     */
    private void showTitledAlert(final String msg, boolean cancelable, DialogInterface.OnClickListener clickListener, String title) {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        if (clickListener == null) {
            clickListener = defaultClickListener;
        }
        if (alertDialog == null) {
            alertDialog = DialogBuilder
                    .newBuilder(this)
                    .setTitle(title)
                    .setPositiveButton(getResources().getString(R.string.btn_ok),
                            clickListener).create();
        }
        alertDialog.setCancelable(cancelable);
        alertDialog.setMessage(msg);
        alertDialog.show();
    }

    /**
     * Replaces any open alert with a prompt to activate the account. Cancel only closes it.
     */
    final void showActivateAccountDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = DialogBuilder.newBuilder(this)
                .setTitle(getResources().getString(R.string.hmm))
                .setMessage(R.string.remind_active_account).setCancelable(true)
                .setPositiveButton(getString(R.string.activate_now), new LoginActivity$40(this))
                .setNegativeButton(getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Kept in a local variable rather than alertDialog, so other alerts do not replace it and
     * onDestroy does not dismiss it. It cannot be cancelled, so only OK closes it.
     */
    private void showMessageDialog(String title, String msg) {
        AlertDialog dialog = DialogBuilder.newBuilder(this).setTitle(title)
                .setMessage(msg)
                .setPositiveButton(getResources().getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
