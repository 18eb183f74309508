/*
 * Dialog button listener built with the page, an action listener and a schedule-check flag; a
 * click on it dismisses the dialog and does nothing more.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

class MainPhonePage$69 implements DialogInterface.OnClickListener {
    final MainPhonePage page;
    final CameraActionListener listener;
    final boolean checkSchedule;

    MainPhonePage$69(MainPhonePage page, CameraActionListener listener, boolean checkSchedule) {
        this.page = page;
        this.listener = listener;
        this.checkSchedule = checkSchedule;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
