package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Delete of the delete-clip question: the cameras' new-clip marks go. */
class MainTabletPage$45 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$45(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.clearNewFlags(true);
    }
}
