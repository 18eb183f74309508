package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;

/** A change to the camera redraws the details screen's version and update rows. */
class CameraChangeHandler implements CameraChangeListener {
    final CameraSettingDetailsActivity activity;

    CameraChangeHandler(CameraSettingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraChange(CameraInfo camera) {
        activity.handler.post(new CameraUpdateRunnable(this));
    }
}
