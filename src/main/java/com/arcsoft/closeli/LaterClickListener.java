/*
 * Dismisses the upgrade-failed dialog when the user puts the upgrade off, without starting any
 * other action.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.view.View;

/** "Later" of the upgrade-failed dialog. */
class LaterClickListener implements View.OnClickListener {
    final PlayerBarController controller;
    /**
     * This is the dialog the button belongs to, passed in so the click can close it.
     */
    final AlertDialog dialog;

    LaterClickListener(PlayerBarController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
