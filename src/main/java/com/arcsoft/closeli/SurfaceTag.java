package com.arcsoft.closeli;

import android.view.SurfaceView;

/** The video surface and size that the magic zoom toggle works on. */
class SurfaceTag {
    final PlayerBarController controller;
    SurfaceView surfaceView;
    int videoWidth;
    int videoHeight;

    SurfaceTag(PlayerBarController controller) {
        this.controller = controller;
    }
}
