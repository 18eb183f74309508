/*
 * Handles the reply to sending an activation email. Progress is hidden first. On success it builds
 * a ConfirmEmailFragment, passes it the saved username and password, and attaches it to the login
 * container. Code 11226 and all other failures show alerts.
 */
package com.arcsoft.closeli.ui.login;

import android.os.Bundle;

import com.arcsoft.closeli.account.EmailSendCallback;
import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$40$1
    implements EmailSendCallback
{

    LoginActivity$40$1(LoginActivity$40 listener)
    {
        outer = listener;
    }

    @Override
    public void onEmailResult(int i)
    {
        outer.activity.hideProgress();
        if (i == 0)
        {
            // The bundle keys are the same strings AccountResultHandler uses as preference keys.
            Bundle bundle = new Bundle();
            bundle.putString("com.closeli.ipc.stb.gzgd.username", outer.activity.savedUsername);
            bundle.putString("com.closeli.ipc.stb.gzgd.password", outer.activity.savedPassword);
            // The fragment is stored as keyHandler. The login and signup click listeners ignore
            // clicks while it is visible.
            outer.activity.keyHandler = new ConfirmEmailFragment(new LoginActivity$40$1$1(this), outer.activity);
            outer.activity.keyHandler.setArguments(bundle);
            outer.activity.keyHandler.attachTo(R.id.loginpanel_login_container);
            return;
        }
        if (i == 11226)
        {
            outer.activity.showAlertWithResId(outer.activity.getResources().getString(R.string.info_title), R.string.user_activate);
            return;
        } else
        {
            outer.activity.showAlertWithResId(outer.activity.getResources().getString(R.string.signup_failed), R.string.send_email_failed);
            return;
        }
    }

    final LoginActivity$40 outer;
}
