/*
 * On click, reads the timeline's center time. In portrait it opens the event editor at that time;
 * in landscape it shows the record detail for it. The clicked view is not used.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlayerBarController$CenterTimeClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$CenterTimeClickListener(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        if (controller.isPortrait) {
            controller.openEventEditor(controller.timeline.getCenterTime());
        } else {
            controller.showRecordDetail(controller.timeline.getCenterTime());
        }
    }
}
