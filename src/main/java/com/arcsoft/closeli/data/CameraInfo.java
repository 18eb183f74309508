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

    private boolean owner = true;

    /** Whether the account owns the camera (else it is shared with it). */
    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    private String model = "";

    public String getModel() {
        return model;
    }

    private String timeZoneId = "";
    private boolean turnedOn = true;
    private final boolean sharedCamera = false;
    private boolean offlineEditable;
    private final boolean localConnected = false;
    private final boolean soundDetection = true;
    private boolean faceServiceRequired;
    private String dvrServiceName = "";

    /** The camera's time zone id ("Asia/Shanghai"); empty when the camera has none. */
    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId == null ? "" : timeZoneId;
    }

    /** The camera's time zone, or the phone's when the camera has none. */
    public java.util.TimeZone getTimeZone(android.content.Context context) {
        return timeZoneId.isEmpty() ? java.util.TimeZone.getDefault() : java.util.TimeZone.getTimeZone(timeZoneId);
    }

    public boolean isTurnedOn() {
        return turnedOn;
    }

    public void setTurnedOn(boolean turnedOn) {
        this.turnedOn = turnedOn;
    }

    /** A camera that another account shares with this one. */
    public boolean isSharedCamera() {
        return sharedCamera;
    }

    /** Whether its settings may be changed: only the owner's cameras. */
    public boolean isEditable() {
        return !sharedCamera;
    }

    /** Settings that may be changed while the camera is offline (its profile's offline config). */
    public boolean isOfflineEditable() {
        return offlineEditable;
    }

    public void setOfflineConfig(boolean offlineConfig) {
        this.offlineEditable = offlineConfig;
    }

    /** Reached over the LAN rather than through the cloud. */
    public boolean isLocalConnected() {
        return localConnected;
    }

    public boolean hasSoundDetection() {
        return soundDetection;
    }

    /** Face alerts need a service plan that the camera does not have. */
    public boolean isFaceServiceRequired() {
        return faceServiceRequired;
    }

    public void setFaceServiceRequired(boolean faceServiceRequired) {
        this.faceServiceRequired = faceServiceRequired;
    }

    public String getDvrServiceName() {
        return dvrServiceName;
    }

    public void setDvrServiceName(String dvrServiceName) {
        this.dvrServiceName = dvrServiceName;
    }

    private String deviceId = "";
    private boolean updating, firmwareDownloading, firmwareInstalling, firmwareUpdate, forceUpdate;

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
}
