package com.arcsoft.ipcameratablet;

import android.view.View;

/** The buy-a-camera link: the store page opens. */
class MainTabletPage$55 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$55(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.openSimplicamStore();
    }
}
