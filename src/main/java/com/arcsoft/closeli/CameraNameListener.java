package com.arcsoft.closeli;

/** Told when the camera shown is renamed or another camera is picked. */
public interface CameraNameListener {
    void onCameraChanged(String macId, String name);
}
