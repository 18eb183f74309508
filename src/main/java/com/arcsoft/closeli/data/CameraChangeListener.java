package com.arcsoft.closeli.data;

/** Hears that a camera's record changed, on the main thread. A listener takes only the calls it needs. */
public interface CameraChangeListener {
    default void onCameraChange(CameraInfo camera) {
    }

    default void onCameraInfoChanged() {
    }

    default void onCameraStateChanged() {
    }
}
