/*
 * Dismisses the no-emergency-contact prompt when the user picks OK; nothing else is done with the
 * choice.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

/** "OK" of the no-emergency-contact prompt. */
class ConfirmContactClickListener implements DialogInterface.OnClickListener {
    final PlayerBarController controller;

    ConfirmContactClickListener(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
