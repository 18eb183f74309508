/*
 * On click, logs a timeline-manager delete event, pauses playback and asks the controller to show
 * a delete confirmation dialog.
 */
package com.arcsoft.closeli;

import android.view.View;

import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.EventTracker;

class PlayerBarController$DeleteClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$DeleteClickListener(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        // The analytics type string decides which tracker receives the event and whether its name
        // uses spaces or underscores.
        if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
            EventTracker.logEvent("Timeline manager delete");
        } else {
            AnalyticsReporter.logEvent("Timeline_manager_delete");
        }
        controller.setPlaying(false);
        controller.showDeleteConfirmDialog();
    }
}
