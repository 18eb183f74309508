/*
 * Holds an address fixed at construction and three flags, which are all false until set.
 * GeofenceManager saves and restores the flags in the order camera, alert, recording.
 */
package com.arcsoft.closeli.geofence;

/** A camera's geofence on this phone: the place, and which schedules follow it. */
public class GeofenceRecord {
    /**
     * Final: a different place needs a new record, while the flags can change in place.
     */
    private final String address;
    private boolean cameraEnabled;
    private boolean alertEnabled;
    private boolean recordingEnabled;

    public GeofenceRecord(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public boolean isCameraEnabled() {
        return cameraEnabled;
    }

    public void setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
    }

    public boolean isAlertEnabled() {
        return alertEnabled;
    }

    public void setAlertEnabled(boolean alertEnabled) {
        this.alertEnabled = alertEnabled;
    }

    public boolean isRecordingEnabled() {
        return recordingEnabled;
    }

    public void setRecordingEnabled(boolean recordingEnabled) {
        this.recordingEnabled = recordingEnabled;
    }
}
