package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/** OK on the account-not-available alert: back to the user name. */
class LoginResultHandler$5 implements DialogInterface.OnClickListener {
    final LoginResultHandler handler;

    LoginResultHandler$5(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.focusLoginUsername();
    }
}
