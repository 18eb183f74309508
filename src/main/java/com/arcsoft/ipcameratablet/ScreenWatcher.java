package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Stops the grid's previews while the screen is off, and starts them again when it comes on. */
class ScreenWatcher extends BroadcastReceiver {
    final MainTabletPage page;
    private boolean paused;

    ScreenWatcher(MainTabletPage page) {
        this.page = page;
    }

    void start() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        page.activity.registerReceiver(this, filter);
    }

    void stop() {
        page.activity.unregisterReceiver(this);
    }

    /** While the page is paused its previews are already stopped, so the screen is not watched. */
    void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (paused || page.previewController == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            page.previewController.pause();
        } else {
            page.previewController.resume();
        }
    }
}
