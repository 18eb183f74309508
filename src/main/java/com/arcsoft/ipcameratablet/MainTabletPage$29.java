/*
 * Closes the VIP prompt and at once calls showVipNoProblemDialog, so declining still leads to a
 * second dialog.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** "Not now" of the VIP prompt. */
class MainTabletPage$29 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$29(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.showVipNoProblemDialog();
    }
}
