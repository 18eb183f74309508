package com.arcsoft.closeli.connection;

/** Events of the account's cameras that the cloud sends. */
public enum CameraEventType {
    AddNewCamera, AddNewCameraError, CameraMessage,
    /** The account's registered faces changed; the parameter is the camera's id. */
    FaceChanged
}
