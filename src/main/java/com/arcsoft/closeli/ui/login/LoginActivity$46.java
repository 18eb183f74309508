/*
 * Login button handler. It ignores clicks while the confirm-email fragment is visible and shows
 * the network error dialog when offline. Otherwise it validates the trimmed username and password,
 * remembers them on the activity, and starts loginWithAccount with any saved cloud token.
 */
package com.arcsoft.closeli.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$46
    implements android.view.View.OnClickListener
{

    LoginActivity$46(LoginActivity loginactivity, Button button)
    {
        activity = loginactivity;
        loginButton = button;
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
        Analytics.track(AnalyticsEvent.CloudLogin, AnalyticsStep.Step1);
        DeviceUtils.hideKeyboard(activity, loginButton);
        String username = activity.usernameInput.getText().toString().trim();
        String password = activity.passwordInput.getText().toString().trim();
        // && binds tighter than ||, so the check fails on an empty username, or on an empty
        // password with no saved token. For example, "bob" with an empty password but a saved
        // token passes.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) && TextUtils.isEmpty(activity.savedCloudToken))
        {
            DeviceUtils.showToast(activity, R.string.username_password_empty);
            return;
        }
        // A phone-number input fills savedPhoneNumber and leaves savedUsername unchanged.
        // savedUsername is the value the activation email is sent to.
        if (DeviceUtils.isPhoneNumber(username))
            activity.savedPhoneNumber = username;
        else
            activity.savedUsername = username;
        // savedPassword is overwritten even when empty, because the token may stand in for it.
        activity.savedPassword = password;
        activity.loginWithAccount(username, password, activity.savedCloudToken);
    }

    final LoginActivity activity;
    final Button loginButton;
}
