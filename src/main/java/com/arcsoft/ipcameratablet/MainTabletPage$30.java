package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** "Go look" of the VIP prompt: the VIP banner shows. */
class MainTabletPage$30 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$30(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.showVipArea();
    }
}
