package com.arcsoft.closeli;

import java.util.TimerTask;

/** The talk timer's tick: the elapsed time text is updated on the UI thread. */
class ElapsedTimeTask extends TimerTask {
    final PlayerBarController controller;

    ElapsedTimeTask(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.activity.runOnUiThread(new UiRefreshRunnable(controller));
    }
}
