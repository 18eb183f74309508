package com.arcsoft.closeli;

import android.content.DialogInterface;

/** "Got it" of the schedule warning: the camera is switched by hand all the same. */
class GotItClickListener implements DialogInterface.OnClickListener {
    final PlayerBarController controller;

    GotItClickListener(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.sendSettingsRequest();
    }
}
