/*
 * Only dismisses the dialog, leaving the login fields and focus unchanged, unlike the alerts that
 * return to the user name.
 */
package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/** OK on the too-many-tries alert. */
class LoginResultHandler$2 implements DialogInterface.OnClickListener {
    final LoginResultHandler handler;

    LoginResultHandler$2(LoginResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
