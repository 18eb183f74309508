/*
 * Forwards a click to the controller's showPtzPanel, ignoring the clicked view and holding no
 * state of its own.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlayerBarController$PtzClickListener2 implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$PtzClickListener2(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        controller.showPtzPanel();
    }
}
