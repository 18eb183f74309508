/*
 * Dialog button listener that asks the server to send an auth code for a captured username. It
 * dismisses the dialog, clears the activity's reference to it, hides the keyboard and shows
 * non-cancellable progress, then calls AccountManager. LoginActivity$37$1 handles the reply.
 */
package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

import com.arcsoft.closeli.account.AccountManager;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$37
    implements android.content.DialogInterface.OnClickListener
{

    LoginActivity$37(LoginActivity loginactivity, String name, String pass)
    {
        activity = loginactivity;
        username = name;
        password = pass;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // Clears the activity's field so it does not keep pointing at the dismissed dialog.
        activity.alertDialog = null;
        DeviceUtils.hideKeyboard(activity, activity.resendCodeView);
        activity.showProgressWithKeyListener(R.string.connecting_message, false, null);
        // The same client id is passed as both the third and fourth arguments. The password is not
        // sent here; it is only used after a successful reply.
        AccountManager.getInstance().sendAuthCode(username, ConnectionMonitor.getClientId(activity), ConnectionMonitor.getClientId(activity), new LoginActivity$37$1(this));
    }

    final LoginActivity activity;
    final String username;
    final String password;
}
