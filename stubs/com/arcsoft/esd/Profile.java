package com.arcsoft.esd;

/**
 * Stand-in for the vendor SDK's camera profile: the settings a camera reports, with what it
 * supports. The app builds it from the cloud's stored settings (GetProfileTask).
 */
public class Profile {
    public String sTitle, sTimeZone, sWifiNetWork, sDeviceId, sMacAddress;
    /** 0 on, 1 off. */
    public int iSleep;
    public int iCloudRecord;
    /** 0 off, 1 on, 2 auto. */
    public int iNightVision;
    public int iNightVisionSensitivity_Open, iNightVisionSensitivity_Close, iNightVisionSensitivity_Level;
    /** 0 SD, 1 HD, 2 auto. */
    public int iHDVideo;
    public String sVideoQuality = "High";
    /** 1 is sound on. */
    public int iVolumeMute = 1;
    public boolean bStatusLight;
    public int iCameraImageRotate;
    public int iFisheyeInstallPos = 1;
    public int iMagicZoom_Ratio;
    public int iAntiFlicker = 50;
    public boolean bMotionDetection, bSoundDetection, bFaceDetection, bPhoneNotification, bBackgroundAudioStreaming;
    public int iNotificationInterval;
    public int iMotionSensitivity = 100, iSoundSensitivity = 50, iMotionSensLevel, iSoundSensLevel;
    public boolean bImage;
    /** 1-based level into sImageTimingLevels. */
    public String sImageTimingLevel;
    /** "1=30,2=60,...", minutes. */
    public String sImageTimingLevels;
    public SDCard cSDCard;
    public AlarmBuzz cAlarmBuzz;
    public DeviceLensPTZ cDeviceLensPTZ;
    public Schedules cScheduleTurnOff, cScheduleCloudRecord, cScheduleNotSendAlerts, cScheduleMute;
    public SETTING_MotionRegions cMotionRegions;
    public Support cSupport;
}
