package com.arcsoft.closeli;

import android.content.DialogInterface;

/** "Cancel" of the schedule warning: the on/off switch goes back to where it was. */
class CancelScheduleClickListener implements DialogInterface.OnClickListener {
    final PlayerBarController controller;
    final boolean turnOn;

    CancelScheduleClickListener(PlayerBarController controller, boolean turnOn) {
        this.controller = controller;
        this.turnOn = turnOn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.settingsSwitch.setState(!turnOn, false);
    }
}
