package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/** OK on the blank-e-mail alert: back to the user name. */
class LoginResultHandler$9 implements DialogInterface.OnClickListener {
    final LoginResultHandler handler;

    LoginResultHandler$9(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.focusLoginUsername();
    }
}
