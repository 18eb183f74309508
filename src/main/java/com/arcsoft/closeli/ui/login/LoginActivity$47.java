/*
 * Text watcher on a login field. Each edit drops the saved cloud token, restores the password
 * hint, and decides whether the login button is enabled.
 */
package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;

import com.arcsoft.closeli.AppConfig;
import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$47
    implements TextWatcher
{

    LoginActivity$47(LoginActivity loginactivity, Button button)
    {
        activity = loginactivity;
        loginButton = button;
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        activity.savedCloudToken = null;
        activity.passwordInput.setHint(R.string.password);
        Button button = loginButton;
        boolean flag;
        // When disableEmptyLogin is off the button is always enabled. Otherwise it needs a
        // username plus a token or password. savedCloudToken was just set to null above, so in
        // practice the password text decides.
        if (!AppConfig.disableEmptyLogin)
            flag = true;
        else
        if ((!TextUtils.isEmpty(activity.savedCloudToken) || !TextUtils.isEmpty(activity.passwordInput.getText().toString())) && !TextUtils.isEmpty(activity.usernameInput.getText().toString()))
            flag = true;
        else
            flag = false;
        button.setEnabled(flag);
    }

    final LoginActivity activity;
    final Button loginButton;
}
