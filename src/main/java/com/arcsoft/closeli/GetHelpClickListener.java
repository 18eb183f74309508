/*
 * Handles the help button of the upgrade-failed dialog: the dialog is closed first, then the
 * controller opens the support screen.
 */
package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.view.View;

/** "Get help" of the upgrade-failed dialog opens the help screen. */
class GetHelpClickListener implements View.OnClickListener {
    final PlayerBarController controller;
    final AlertDialog dialog;

    GetHelpClickListener(PlayerBarController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Closed first so the dialog is gone when the user returns from the support screen.
        dialog.dismiss();
        controller.openSupportActivity();
    }
}
