package com.arcsoft.esd;

/** Stand-in for the vendor SDK's list of what a camera supports. */
public class Support {
    public boolean cameraSound = true, m_scheduleTurnOff = true, faceDetection = true, sendAlerts = true,
            statusLight = true, timeZone = true, title = true, wifiNetWork = true, cloudRecord = true,
            m_scheduleCloudRecord = true, DVRPlan = true, alarmBuzz = true, deviceLensPTZ = true, sdCard = true,
            soundDetection = true, motionDetection = true, m_nightVisionSensitivity, notificationInterval = true,
            backgroundAudioStreaming = true, deviceId = true, macAddress = true, phoneNotification = true;
    public SupportItem status = new SupportItem(true, null);
    public SupportItem cameraImageRotate = new SupportItem(true, "0,180");
    public SupportItem HDVideo = new SupportItem(true, "SD,HD");
    public SupportItem nightVision = new SupportItem(true, "off,on,auto");
    public SupportItem videoQuality = new SupportItem(true, "Low,Medium,High");
    public SupportItem soundSensitivity = new SupportItem(true, null);
    public SupportItem motionSensitivity = new SupportItem(true, null);
    public SupportItem m_motionRegions = new SupportItem(true, null);
    public SupportItem antiFlicker = new SupportItem(true, "50,60");
    public boolean offlineConfig;
}
