/*
 * Signup button handler. It ignores clicks while the confirm-email fragment is visible and shows
 * the network error dialog when offline. When captcha signup is enabled it requests a registration
 * check code and skips local checks. Otherwise it checks the trimmed fields, in order: non-empty,
 * matching confirmation, length within PasswordRules bounds, and complexity. Only then does it
 * register through AccountSession with a LoginResultHandler.
 */
package com.arcsoft.closeli.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PasswordRules;
import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$5
    implements android.view.View.OnClickListener
{

    LoginActivity$5(LoginActivity loginactivity, Button button, EditText usernameText, View captchaView, EditText passwordText, EditText confirmText)
    {
        activity = loginactivity;
        loginButton = button;
        usernameField = usernameText;
        captchaRoot = captchaView;
        passwordField = passwordText;
        confirmPasswordField = confirmText;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.keyHandler != null && activity.keyHandler.isVisible())
            return;
        if (!NetworkUtils.isNetworkAvailable())
        {
            activity.authHelper.showNetworkErrorDialog();
            return;
        }
        // This path sends the untrimmed username and captcha text with purpose 1, the same value
        // LoginActivity$33 uses for registration.
        if (AppConfig.captchaSignupEnabled)
        {
            DeviceUtils.hideKeyboard(activity, loginButton);
            activity.showProgressMessage(R.string.connecting_message);
            AccountSession.requestCheckCode(usernameField.getText().toString(), ((EditText)captchaRoot.findViewById(R.id.et_captcha)).getText().toString(), 1, new CaptchaCallback(activity));
            return;
        }
        String username = usernameField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        String confirmPassword = confirmPasswordField.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
        {
            DeviceUtils.showToast(activity, R.string.username_password_empty);
            return;
        }
        if (!password.equals(confirmPassword))
        {
            DeviceUtils.showToast(activity, R.string.invalidconfirmpassword);
            return;
        }
        // Both bounds are inclusive. With a range of 6 to 20, a 5-character password fails and a
        // 6-character one passes.
        if (password.length() < PasswordRules.getMinLength() || password.length() > PasswordRules.getMaxLength())
        {
            DeviceUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.wrong_password_length, new Object[] {
                Integer.valueOf(PasswordRules.getMinLength()), Integer.valueOf(PasswordRules.getMaxLength())
            }));
            return;
        }
        // The password must be complex. On Closeli, or when strictAccountRules is set, it must
        // also differ from the username, ignoring case. For example, a complex "Abc123x" as both
        // name and password is rejected on Closeli but accepted on another product without strict
        // rules.
        if (PasswordRules.isComplex(password) && (ProductType.Closeli != AppConfig.productType && !AppConfig.strictAccountRules || !username.equalsIgnoreCase(password)))
        {
            DeviceUtils.hideKeyboard(activity, loginButton);
            activity.showProgressMessage(R.string.connecting_message);
            // confirmPassword is sent, which equals password after the check above.
            AccountSession.register(username, confirmPassword, activity.newsletterCheckBox.isChecked() ? 1 : 0, new LoginResultHandler(activity));
        } else
        {
            activity.showAlertWithResId(activity.getString(R.string.hmm), R.string.not_match_complex_password);
        }
    }

    final LoginActivity activity;
    final Button loginButton;
    final EditText usernameField;
    final View captchaRoot;
    final EditText passwordField;
    final EditText confirmPasswordField;
}
