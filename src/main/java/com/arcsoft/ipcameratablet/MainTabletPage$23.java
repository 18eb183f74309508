/*
 * Snaps the page scroller to the screen after the current one; any limit at the last screen is
 * left to snapToScreen.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

/** The next-page arrow. */
class MainTabletPage$23 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$23(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.pageScroller.snapToScreen(page.pageScroller.getCurrentScreen() + 1);
    }
}
