/*
 * Closes the bind-phone question without setting pendingBindPhone, unlike the bind-now button, so
 * the next resume does not ask again.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** "Later" of the bind-phone question. */
class MainTabletPage$25 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$25(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
