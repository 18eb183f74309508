package com.arcsoft.closeli.setting;

import android.view.View;

/** The details screen's title: back to the settings, with the details. */
class TitleClickListener implements View.OnClickListener {
    final CameraSettingDetailsActivity activity;

    TitleClickListener(CameraSettingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setCameraResult();
        activity.finish();
    }
}
