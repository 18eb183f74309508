package com.arcsoft.closeli;

import android.app.AlertDialog;
import android.view.View;

/** "Try again" of the upgrade-failed dialog: the camera is asked again. */
class TryAgainClickListener implements View.OnClickListener {
    final PlayerBarController controller;
    final AlertDialog dialog;

    TryAgainClickListener(PlayerBarController controller, AlertDialog dialog) {
        this.controller = controller;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        controller.resetStream();
    }
}
