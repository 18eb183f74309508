package com.arcsoft.ipcameratablet;

import android.view.View;

/** The camera's name in the title goes back. */
class CameraNameClickListener implements View.OnClickListener {
    final RecordedVideosWithModeActivityEx owner;

    CameraNameClickListener(RecordedVideosWithModeActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.onBackPressed();
    }
}
