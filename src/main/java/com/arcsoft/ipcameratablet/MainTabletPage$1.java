package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Looper;

/** The page's handler on the main thread, for work posted from other threads. */
class MainTabletPage$1 extends Handler {
    final MainTabletPage page;

    MainTabletPage$1(MainTabletPage page) {
        super(Looper.getMainLooper());
        this.page = page;
    }
}
