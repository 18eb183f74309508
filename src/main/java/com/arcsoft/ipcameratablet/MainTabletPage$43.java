/*
 * Closes the delete-clip question and does nothing else, so pressing Cancel deletes no clip.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Cancel of the delete-clip question. */
class MainTabletPage$43 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$43(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
