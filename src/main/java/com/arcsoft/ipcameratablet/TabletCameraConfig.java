package com.arcsoft.ipcameratablet;

import android.app.Activity;

import com.arcsoft.closeli.data.CameraInfo;

/** The camera whose records the tablet's detail popup shows. */
public class TabletCameraConfig {
    final Activity activity;
    final CameraInfo camera;

    public TabletCameraConfig(Activity activity, CameraInfo camera) {
        this.activity = activity;
        this.camera = camera;
    }

    public CameraInfo getCamera() {
        return camera;
    }
}
