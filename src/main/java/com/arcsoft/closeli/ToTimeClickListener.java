package com.arcsoft.closeli;

import android.view.View;

/** The range selector's end: the timeline goes to the end of the selection. */
class ToTimeClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    ToTimeClickListener(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.timeline.setCurrentTime(controller.timeline.getSelectedEndTime());
    }
}
