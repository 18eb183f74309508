package com.arcsoft.ipcameratablet;

import com.arcsoft.ipcameratablet.videos.VideoActionListener;

/** What the recordings screen does for its pages' clips. */
class DataActionListener implements VideoActionListener {
    final RecordedVideosWithModeActivityEx owner;

    DataActionListener(RecordedVideosWithModeActivityEx owner) {
        this.owner = owner;
    }
}
