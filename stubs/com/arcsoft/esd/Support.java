package com.arcsoft.esd;

/** Stand-in for the vendor SDK's record of what a camera supports (the alert features). */
public class Support {
    /** The camera's settings may be changed while it is offline. */
    public boolean offlineConfig;
    public boolean faceDetection;
    public boolean motionDetection;
    public boolean soundDetection;
    public boolean phoneNotification;
    public boolean notificationInterval;
}
