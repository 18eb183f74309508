package com.arcsoft.closeli;

/** One pass of the refresh loop on the UI thread: the elapsed time text. */
class UiRefreshRunnable implements Runnable {
    final PlayerBarController controller;

    UiRefreshRunnable(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.updateElapsedText();
    }
}
