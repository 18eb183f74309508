package com.arcsoft.closeli.discovery;

/** The result of a DeviceConfigurator exchange with a camera, on the main thread. */
public interface DeviceNameCallback {
    void onResult(boolean success);
}
