package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Once the exit question shows, no loading message stays over it. */
class MainTabletPage$8 implements DialogInterface.OnShowListener {
    final MainTabletPage page;

    MainTabletPage$8(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        page.dismissLoading();
    }
}
