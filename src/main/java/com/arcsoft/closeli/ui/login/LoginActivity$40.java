/*
 * Dialog button listener that dismisses the dialog, shows sending-email progress with the
 * activity's key listener, and asks AccountSession to send an activation email to savedUsername.
 * LoginActivity$40$1 receives the result.
 */
package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

import com.arcsoft.closeli.account.AccountSession;
import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$40
    implements android.content.DialogInterface.OnClickListener
{

    LoginActivity$40(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // Clears the activity's reference so it does not keep pointing at the dismissed dialog.
        activity.alertDialog = null;
        activity.showProgressWithKeyListener(R.string.sending_email, false, activity.dialogKeyListener);
        AccountSession.sendActivationEmail(activity.savedUsername, new LoginActivity$40$1(this));
    }

    final LoginActivity activity;
}
