package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/** OK on the wrong-password alert: the password is cleared to type it again. */
class LoginResultHandler$1 implements DialogInterface.OnClickListener {
    final LoginResultHandler handler;

    LoginResultHandler$1(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.clearLoginPassword();
    }
}
