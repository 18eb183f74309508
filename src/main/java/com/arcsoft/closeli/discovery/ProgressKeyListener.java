/*
 * Consumes the search key while the progress dialog is showing, so that key does not act on the
 * dialog. Every other key returns false and gets its default handling.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps the search key from the progress dialog. */
public class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final Activity activity;

    public ProgressKeyListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
