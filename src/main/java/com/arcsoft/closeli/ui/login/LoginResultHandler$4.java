package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/** OK on the no-such-user alert: back to the user name. */
class LoginResultHandler$4 implements DialogInterface.OnClickListener {
    final LoginResultHandler handler;

    LoginResultHandler$4(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.focusLoginUsername();
    }
}
