/*
 * On click, calls the controller's openEvents, ignoring the clicked view and holding no state of
 * its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlayerBarController$ReplayClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$ReplayClickListener(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        controller.openEvents();
    }
}
