package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.CameraEventListener;

/** The details screen's rows follow the camera going online or offline. */
class CameraEventHandler implements CameraEventListener {
    final CameraSettingDetailsActivity activity;

    CameraEventHandler(CameraSettingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(String srcId, boolean online) {
        if (activity.camera.getSrcId().equalsIgnoreCase(srcId)) {
            activity.setControlsEnabled(online);
        }
    }
}
