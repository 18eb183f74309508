/*
 * Only dismisses the dialog; unlike the user-name alerts, it leaves the login fields and focus as
 * they are.
 */
package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/** OK on the domain-name-error alert. */
class LoginResultHandler$11 implements DialogInterface.OnClickListener {
    final LoginResultHandler handler;

    LoginResultHandler$11(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
