package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;

/** A tile of the camera grid: the camera it shows. */
class CameraItem {
    final MainTabletPage page;
    CameraInfo camera;

    CameraItem(MainTabletPage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }
}
