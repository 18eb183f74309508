/*
 * Only dismisses the dialog; the password stays in place, unlike the wrong-password alert, which
 * clears it.
 */
package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/** OK on the login-failed alert. */
class LoginResultHandler$3 implements DialogInterface.OnClickListener {
    final LoginResultHandler handler;

    LoginResultHandler$3(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
