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
    private boolean updating, upgradeDownloading, upgradeInstalling, firmwareUpdate, mandatoryUpdate;
    private boolean turnedOn = true;
    private boolean serviceExpired;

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

    public boolean isUpgradeDownloading() {
        return upgradeDownloading;
    }

    public void setUpgradeDownloading(boolean upgradeDownloading) {
        this.upgradeDownloading = upgradeDownloading;
    }

    public boolean isUpgradeInstalling() {
        return upgradeInstalling;
    }

    public void setUpgradeInstalling(boolean upgradeInstalling) {
        this.upgradeInstalling = upgradeInstalling;
    }

    public boolean hasFirmwareUpdate() {
        return firmwareUpdate;
    }

    public void setFirmwareUpdate(boolean firmwareUpdate) {
        this.firmwareUpdate = firmwareUpdate;
    }

    public boolean isMandatoryUpdate() {
        return mandatoryUpdate;
    }

    public void setMandatoryUpdate(boolean mandatoryUpdate) {
        this.mandatoryUpdate = mandatoryUpdate;
    }

    public boolean isTurnedOn() {
        return turnedOn;
    }

    public void setTurnedOn(boolean turnedOn) {
        this.turnedOn = turnedOn;
    }

    /** Whether the camera has no cloud service plan in force, which its cloud features need. */
    public boolean isServiceExpired() {
        return serviceExpired;
    }

    public void setServiceExpired(boolean serviceExpired) {
        this.serviceExpired = serviceExpired;
    }
}
