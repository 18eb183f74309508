/*
 * Forwards a click to the controller's handleExtraViewClick, ignoring which view was clicked and
 * holding no state of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlayerBarController$ExtraViewClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$ExtraViewClickListener(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        controller.handleExtraViewClick();
    }
}
