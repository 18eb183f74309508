/*
 * Closes the exit question when Cancel is pressed; unlike MainTabletPage$7, it does not call
 * exitApp, so the app keeps running.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Cancel of the exit question. */
class MainTabletPage$6 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$6(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
