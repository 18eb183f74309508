/*
 * Text watcher that reacts to any edit by dropping the saved cloud token and restoring the normal
 * password hint, so the next login cannot fall back on the stored token.
 */
package com.arcsoft.closeli.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$43
    implements TextWatcher
{

    LoginActivity$43(LoginActivity loginactivity)
    {
        activity = loginactivity;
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
        // Once this is null, LoginActivity$46 rejects an empty password, because the token no
        // longer stands in for it.
        activity.savedCloudToken = null;
        activity.passwordInput.setHint(R.string.password);
    }

    final LoginActivity activity;
}
