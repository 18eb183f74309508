package com.arcsoft.closeli.connection;

/** Events of the account's cameras that the cloud sends. */
public enum CameraEventType {
    AddNewCamera, AddNewCameraError, CameraMessage
}
