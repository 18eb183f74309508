/*
 * Handles a dialog button whose only effect is to dismiss the dialog it belongs to.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$21 implements DialogInterface.OnClickListener {
    final MainPhonePage page;

    MainPhonePage$21(MainPhonePage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
