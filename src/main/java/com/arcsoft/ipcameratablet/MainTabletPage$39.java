package com.arcsoft.ipcameratablet;

import android.view.View;

/** The close control of the alert bar: the list folds away. */
class MainTabletPage$39 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$39(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.notificationDrawer.close();
    }
}
