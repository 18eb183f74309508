package com.arcsoft.closeli;

import android.view.View;

/** The cloud-expired banner of the player bar opens the plan screens. */
class AdBannerClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    AdBannerClickListener(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        controller.openDvrPlan();
    }
}
