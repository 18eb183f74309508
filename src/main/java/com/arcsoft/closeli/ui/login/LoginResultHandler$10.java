package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/** OK on the invalid-user-name alert: back to the user name. */
class LoginResultHandler$10 implements DialogInterface.OnClickListener {
    final LoginResultHandler handler;

    LoginResultHandler$10(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.focusLoginUsername();
    }
}
