/*
 * Answers the button of the connection-failure message by dismissing the dialog only; unlike the
 * camera-list failure's OK, it starts no retry.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** OK of the "could not connect" message. */
class MainTabletPage$10 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$10(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
