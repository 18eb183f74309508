package com.arcsoft.closeli.data;

/**
 * Hears that a camera's record changed, on the main thread; the code says which (22 video format,
 * 19 firmware/settings). A listener takes only the calls it needs.
 */
public interface CameraChangeListener {
    default void onCameraChange(CameraInfo camera) {
    }

    default void onCameraInfoChanged() {
    }

    default void onCameraInfoChanged(CameraInfo camera, int code, Object value) {
    }

    default void onCameraStateChanged() {
    }
}
