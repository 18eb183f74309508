package com.arcsoft.ipcameratablet;

import android.view.View;

/** The top of the alert bar: the list folds out or away. */
class MainTabletPage$40 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$40(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (page.notificationDrawer.isOpened()) {
            page.notificationDrawer.close();
        } else {
            page.notificationDrawer.open();
        }
    }
}
