/*
 * Turns the camera grid back one screen by snapping the page scroller to the current screen index
 * minus one.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

/** The previous-page arrow. */
class MainTabletPage$12 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$12(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.pageScroller.snapToScreen(page.pageScroller.getCurrentScreen() - 1);
    }
}
