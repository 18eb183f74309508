/*
 * Forwards a click to the controller's handleExtraViewClick, ignoring which view was clicked and
 * holding no state of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlayerBarController$ExtraViewClickListener2 implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$ExtraViewClickListener2(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        controller.handleExtraViewClick();
    }
}
