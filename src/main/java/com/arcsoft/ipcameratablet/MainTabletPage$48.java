/*
 * Writes each progress report to the app log under the MainTabletPage tag; it changes no state and
 * shows nothing on screen.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.UpdateListener;

/** Logs an update's progress. */
class MainTabletPage$48 implements UpdateListener {
    final MainTabletPage page;

    MainTabletPage$48(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onProgress(int percent) {
        AppLog.info("MainTabletPage", "update progress: " + percent);
    }
}
