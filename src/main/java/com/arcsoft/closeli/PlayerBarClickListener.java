/*
 * Routes a tap on a menu entry to the controller: the dialog closes first, then the tapped view's
 * id picks one of five sensor kinds, and the controller opens the add screen for that kind.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.closeli.ipc.stb.gzgd.R;

/** The add-device menu of the player: each entry opens the add screen of its kind of device. */
class PlayerBarClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarClickListener(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        // This runs before the id test, so a tap on any view closes the dialog, even one whose id
        // matches no entry.
        controller.dismissDialog();
        int id = view.getId();
        if (id == R.id.dialog_tv_add_gateway) {
            controller.openSensorActivity("gateway");
        } else if (id == R.id.dialog_tv_add_immersion_sensor) {
            controller.openSensorActivity("immersion");
        } else if (id == R.id.dialog_tv_add_humiture_sensor) {
            controller.openSensorActivity("humiture");
        } else if (id == R.id.dialog_tv_add_body_sensor) {
            controller.openSensorActivity("body");
        } else if (id == R.id.dialog_tv_add_guard_sensor) {
            controller.openSensorActivity("guard");
        }
    }
}
