/*
 * Forwards a click to the controller's handleDisplayChange with false, ignoring the clicked view
 * and holding no state of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlayerBarController$DisplayToggleClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$DisplayToggleClickListener(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        controller.handleDisplayChange(false);
    }
}
