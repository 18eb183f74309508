package com.arcsoft.ipcameratablet;

/** Asks the cloud again for new recordings of the camera (while the screen waits for one). */
class DelayedVideoRefresh implements Runnable {
    final RecordedVideosWithModeActivityEx owner;

    DelayedVideoRefresh(RecordedVideosWithModeActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.pageViews.get(owner.currentIndex).checkNew();
    }
}
