package com.arcsoft.closeli;

/** The player bar's refresh loop, run on its own thread. */
class BackgroundRefreshRunnable implements Runnable {
    final PlayerBarController controller;

    BackgroundRefreshRunnable(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.runRefreshLoop();
    }
}
