/*
 * The updates were started before showUpdateSuccess was called, so this button only closes the
 * message.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** OK of "update done". */
class MainTabletPage$22 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$22(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
