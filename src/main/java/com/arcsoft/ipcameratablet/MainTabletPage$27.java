package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** "Later" of the rate prompt: offered again in a week. */
class MainTabletPage$27 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$27(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
