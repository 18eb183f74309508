/*
 * Toggles cruise mode on click, using iconsVisible as its on/off state. When the flag is false it
 * turns cruise on and sets the add_revolve_p background; otherwise it turns cruise off and sets
 * add_revolve_n. The flag is flipped afterwards.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.closeli.ipc.stb.gzgd.R;

class PlayerBarController$ZoomToggleClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$ZoomToggleClickListener(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        if (!controller.iconsVisible) {
            controller.listener.applyCruiseMode(true);
            controller.bottomCruiseButton.setBackgroundResource(R.drawable.add_revolve_p);
            controller.iconsVisible = true;
            return;
        }
        controller.listener.applyCruiseMode(false);
        controller.bottomCruiseButton.setBackgroundResource(R.drawable.add_revolve_n);
        controller.iconsVisible = false;
    }
}
