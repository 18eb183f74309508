package com.arcsoft.closeli;

import android.view.View;

class PlayerBarController$CenterTimeClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$CenterTimeClickListener(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        // Portrait and landscape use different helpers. Both get the timeline's current center
        // time.
        if (controller.isPortrait) {
            PlayerBarController.access$21300(controller, controller.timeline.getCenterTime());
        } else {
            PlayerBarController.access$22700(controller, controller.timeline.getCenterTime());
        }
    }
}
