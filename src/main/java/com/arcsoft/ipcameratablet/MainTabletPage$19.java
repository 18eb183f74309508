/*
 * Leaves every camera's firmware as it is: the dialog closes and SessionUtils is told no dialog is
 * showing, as the update buttons also do.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.closeli.session.SessionUtils;

/** "Later" of the firmware question. */
class MainTabletPage$19 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$19(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SessionUtils.setDialogShowing(false);
    }
}
