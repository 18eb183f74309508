/*
 * Only closes the expiry reminder; acknowledging it starts no purchase or other action from the
 * page.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** "Got it" of the DVR expiry reminder. */
class MainTabletPage$2 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$2(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
