package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** "Bind now" of the bind-phone question: asked again on the next resume until a phone is bound. */
class MainTabletPage$24 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$24(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.pendingBindPhone = true;
    }
}
