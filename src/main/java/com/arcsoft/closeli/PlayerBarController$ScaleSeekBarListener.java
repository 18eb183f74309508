/*
 * Maps a seek bar's progress to the timeline's scale factor and flags the timeline as scaling
 * while the user drags the bar.
 */
package com.arcsoft.closeli;

import android.widget.SeekBar;

class PlayerBarController$ScaleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final PlayerBarController controller;

    PlayerBarController$ScaleSeekBarListener(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        controller.timeline.setIsScaling(false);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        controller.timeline.setIsScaling(true);
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // Linear map from progress 0..max onto the min..max scale range. With min 1, max 5 and a
        // bar max of 100, progress 50 gives 50 * 4 / 100 + 1 = 3.
        double d = i * (controller.timeline.getMaxScaleFactor() - controller.timeline.getMinScaleFactor()) / seekbar.getMax() + controller.timeline.getMinScaleFactor();
        controller.timeline.setScaleFactor(d);
    }
}
