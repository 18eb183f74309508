/*
 * Handles keys in a dialog shown during loading. A released back key goes to the page's key
 * handler, and every other key is left to the dialog by returning false.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MainPhonePage$18 implements DialogInterface.OnKeyListener {
    final MainPhonePage page;

    MainPhonePage$18(MainPhonePage page) {
        this.page = page;
    }

    /** Back during a load asks whether to leave the app. */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            return page.onKeyEvent(keyCode, event);
        }
        return false;
    }
}
