package com.arcsoft.closeli.ui.login;

import android.content.DialogInterface;

/** OK on the offline warning: closes it; it shows again while the phone stays off line. */
class NetworkStateDialog$1 implements DialogInterface.OnClickListener {
    final NetworkStateDialog outer;

    NetworkStateDialog$1(NetworkStateDialog outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
