package com.arcsoft.closeli;

import android.view.View;

/** A tap on the quality toggle or its tip shows the quality tip. */
class VideoQualityClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    VideoQualityClickListener(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.showQualityMessage();
    }
}
