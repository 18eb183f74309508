/*
 * Toggles playback on click. With an existing playback controller it flips the paused state;
 * otherwise it starts playing the range currently selected on the timeline.
 */
package com.arcsoft.closeli;

import android.view.View;

class PlayerBarController$PlaybackToggleClickListener implements View.OnClickListener {
    final PlayerBarController controller;

    PlayerBarController$PlaybackToggleClickListener(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onClick(View view) {
        PlaybackStatus playbackcontroller = controller.getPlaybackController();
        // Passing isPaused
        // resumes it if paused and pauses it if playing.
        if (playbackcontroller != null) {
            controller.setPlaying(playbackcontroller.isPaused());
        } else {
            // With no playback controller yet, a new playback runs from the selection's start time
            // to its end time.
            controller.playRange(controller.timeline.getSelectedStartTime(), controller.timeline.getSelectedEndTime());
        }
    }
}
