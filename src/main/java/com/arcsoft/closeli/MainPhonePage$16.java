/*
 * Confirms quitting: the dialog closes, the page is marked finishing so callbacks that check that
 * flag stop, then the app quits.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$16 implements DialogInterface.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$16(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.finishing = true;
        page.quitApp(true);
    }
}
