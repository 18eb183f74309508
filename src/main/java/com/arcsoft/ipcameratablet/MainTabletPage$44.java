/*
 * Starts the page's add-camera flow on a tap; all the work happens in page.startAddCamera.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

/** The add-camera button. */
class MainTabletPage$44 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$44(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.startAddCamera();
    }
}
