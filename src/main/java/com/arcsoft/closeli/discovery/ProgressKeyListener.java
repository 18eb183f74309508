package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps the search key from the progress dialog. */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final SearchDeviceActivity2 activity;

    ProgressKeyListener(SearchDeviceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
