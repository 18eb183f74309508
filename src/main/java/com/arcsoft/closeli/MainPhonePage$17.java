package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.content.DialogInterface;

class MainPhonePage$17 implements DialogInterface.OnShowListener {
    final MainPhonePage page;

    MainPhonePage$17(MainPhonePage page) {
        this.page = page;
    }

    /** Cancel is the button that a second key press takes. */
    @Override
    public void onShow(DialogInterface dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE).requestFocus();
    }
}
