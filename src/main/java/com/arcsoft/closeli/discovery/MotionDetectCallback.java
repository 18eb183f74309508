package com.arcsoft.closeli.discovery;

/** The result of a DeviceConfigurator exchange with a camera, on the main thread. */
public interface MotionDetectCallback {
    void onResult(boolean success, boolean on);
}
