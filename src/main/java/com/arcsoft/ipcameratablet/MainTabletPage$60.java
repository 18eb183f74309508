package com.arcsoft.ipcameratablet;

import android.view.MotionEvent;
import android.view.View;

/** The freeze overlay takes every touch, so the grid under it cannot be used while it shows. */
class MainTabletPage$60 implements View.OnTouchListener {
    final MainTabletPage page;

    MainTabletPage$60(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
