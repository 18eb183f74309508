/*
 * Closes the change-Wi-Fi tips when OK is pressed; nothing else changes, so the tips only inform.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** OK of the change-Wi-Fi tips. */
class MainTabletPage$50 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$50(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
