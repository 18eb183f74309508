package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;

/** A row of the main page's camera list. */
class CameraListItem {
    final MainPhonePage page;
    CameraInfo camera;

    CameraListItem(MainPhonePage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }
}
