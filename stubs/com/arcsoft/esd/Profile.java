package com.arcsoft.esd;

/**
 * Stand-in for the vendor SDK's camera profile: the camera's settings as one record. Only the
 * alert, sound and schedule fields that the alert screens read are here.
 */
public class Profile {
    public Support cSupport;
    public boolean bMotionDetection;
    public boolean bSoundDetection;
    public boolean bFaceDetection;
    public boolean bPhoneNotification;
    /** 1 is sound on. */
    public int iVolumeMute;
    public int iNotificationInterval;
    public Schedules cScheduleNotSendAlerts;
}
