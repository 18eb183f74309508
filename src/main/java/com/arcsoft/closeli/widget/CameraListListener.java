package com.arcsoft.closeli.widget;

/** Told when the user pulls the camera list down at its top to reload it. */
public interface CameraListListener {
    void onRefresh();
}
