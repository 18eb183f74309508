package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Subscribe: loads the plans on sale, then opens the plan screen. */
class SubscribeClickListener implements DialogInterface.OnClickListener {
    final RecordedVideosWithModeActivityEx owner;

    SubscribeClickListener(RecordedVideosWithModeActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.menuListener.openDvrPlan();
    }
}
