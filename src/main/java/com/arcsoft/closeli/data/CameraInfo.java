package com.arcsoft.closeli.data;

import java.io.Serializable;

/** A camera of the account. */
public class CameraInfo implements Serializable {
    private final String srcId;
    private String name;
    private boolean online;

    public CameraInfo(String srcId, String name) {
        this.srcId = srcId;
        this.name = name;
    }

    public String getSrcId() {
        return srcId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    private String deviceId = "";
    private boolean updating, firmwareDownloading, firmwareInstalling, firmwareUpdate, forceUpdate;
    private boolean turnedOn = true;
    private boolean faceServiceRequired;

    /** The camera's did in the cloud. */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public boolean isFirmwareDownloading() {
        return firmwareDownloading;
    }

    public void setFirmwareDownloading(boolean firmwareDownloading) {
        this.firmwareDownloading = firmwareDownloading;
    }

    public boolean isFirmwareInstalling() {
        return firmwareInstalling;
    }

    public void setFirmwareInstalling(boolean firmwareInstalling) {
        this.firmwareInstalling = firmwareInstalling;
    }

    public boolean hasFirmwareUpdate() {
        return firmwareUpdate;
    }

    public void setFirmwareUpdate(boolean firmwareUpdate) {
        this.firmwareUpdate = firmwareUpdate;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public boolean isTurnedOn() {
        return turnedOn;
    }

    public void setTurnedOn(boolean turnedOn) {
        this.turnedOn = turnedOn;
    }

    /** Face recognition needs a cloud service plan that the camera does not have. */
    public boolean isFaceServiceRequired() {
        return faceServiceRequired;
    }

    public void setFaceServiceRequired(boolean faceServiceRequired) {
        this.faceServiceRequired = faceServiceRequired;
    }
}
