package com.arcsoft.closeli.data;

/** Hears a change of a camera's data: the code says which (22 video format, 19 firmware/settings). */
public interface CameraChangeListener {
    void onCameraInfoChanged(CameraInfo camera, int code, Object value);
}
