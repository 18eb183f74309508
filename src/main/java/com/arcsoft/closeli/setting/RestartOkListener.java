package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/** OK to the restart warning: the anti-flicker value goes to the camera, which restarts. */
class RestartOkListener implements DialogInterface.OnClickListener {
    final CameraSettingDetailsActivity activity;

    RestartOkListener(CameraSettingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sendRequest(36, activity.pendingAntiFlicker);
    }
}
