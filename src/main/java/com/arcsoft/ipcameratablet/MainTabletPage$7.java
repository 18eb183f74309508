package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Exit of the exit question: the app ends. */
class MainTabletPage$7 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$7(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.exitApp();
    }
}
