package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps the search key from closing the loading message. */
class MainTabletPage$9 implements DialogInterface.OnKeyListener {
    final MainTabletPage page;

    MainTabletPage$9(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
