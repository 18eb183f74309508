/*
 * Dismisses the no-emergency-contact prompt when the user picks Cancel; no other step is taken.
 */
package com.arcsoft.closeli;

import android.content.DialogInterface;

/** "Cancel" of the no-emergency-contact prompt. */
class CancelContactClickListener implements DialogInterface.OnClickListener {
    final PlayerBarController controller;

    CancelContactClickListener(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
