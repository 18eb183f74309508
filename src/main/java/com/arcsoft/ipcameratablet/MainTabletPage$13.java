package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** OK of the "could not load the cameras" message: loads them again. */
class MainTabletPage$13 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$13(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.refreshCameraList();
    }
}
