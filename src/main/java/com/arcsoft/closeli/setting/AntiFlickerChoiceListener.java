package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/**
 * A pick in the anti-flicker list (0 is 60 Hz, 1 is 50 Hz): a changed value goes to the camera
 * after the restart warning.
 */
class AntiFlickerChoiceListener implements DialogInterface.OnClickListener {
    final CameraSettingDetailsActivity activity;

    AntiFlickerChoiceListener(CameraSettingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pendingAntiFlicker = which == 0 ? 60 : 50;
        if (activity.pendingAntiFlicker != activity.details.getAntiFlicker()) {
            activity.showRestartDialog();
        }
    }
}
