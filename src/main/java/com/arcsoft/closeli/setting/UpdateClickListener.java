package com.arcsoft.closeli.setting;

import android.view.View;

/** The update row: asks whether to update the camera's firmware. */
class UpdateClickListener implements View.OnClickListener {
    final CameraSettingDetailsActivity activity;

    UpdateClickListener(CameraSettingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showUpdateDialog();
    }
}
