package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Cancel of the "could not load the cameras" message. */
class MainTabletPage$11 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$11(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
