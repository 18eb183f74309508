package com.arcsoft.closeli;

import android.view.View;

/** The range selector's start: the timeline goes to the start of the selection. */
class FromTimeClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    FromTimeClickListener(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.timeline.setCurrentTime(controller.timeline.getSelectedStartTime());
    }
}
