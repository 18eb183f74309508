package com.arcsoft.ipcameratablet;

import android.view.View;

/** Delete of the alert bar: asks before the alerts go. */
class MainTabletPage$41 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$41(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.showDeleteClipDialog();
    }
}
