package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Back on the progress dialog closes it and drops the plan check that waits. */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final RecordedVideosWithModeActivityEx owner;

    ProgressKeyListener(RecordedVideosWithModeActivityEx owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialog.dismiss();
        if (owner.purchaseTask != null) {
            owner.purchaseTask.cancel();
            owner.purchaseTask = null;
        }
        return true;
    }
}
