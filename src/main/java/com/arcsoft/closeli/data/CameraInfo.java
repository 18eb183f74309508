package com.arcsoft.closeli.data;

import java.io.Serializable;

/** A camera of the account. */
public class CameraInfo implements Serializable {
    private String srcId;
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

    private String owner;
    private String deviceId;
    private String feature;
    private String timeZone;
    private int status = 1;
    private boolean needRefresh;
    private boolean addCameraTile;
    private boolean hasNewEvent;
    private boolean hasNewClip;
    private boolean motionAlert;
    private boolean soundAlert;
    private int dvrServiceId = -1;
    private String dvrServiceName;
    private int dvrStatus;
    private String cachedPreview;
    private int sortOrder;
    private String firmware;
    private String latestFirmware;

    /** A camera of an account that is known only by its owner so far: its id comes later. */
    public CameraInfo(String owner, int modelType) {
        this("", (String) null);
        this.owner = owner;
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /** 1 turned on; other values turned off. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isTurnedOn() {
        return status == 1;
    }

    public void setTurnedOn(boolean on) {
        status = on ? 1 : 0;
    }

    public void setOffline(boolean offline) {
        online = !offline;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public boolean isAddCameraTile() {
        return addCameraTile;
    }

    public void setAddCameraTile(boolean addCameraTile) {
        this.addCameraTile = addCameraTile;
    }

    public void setHasNewEvent(boolean hasNewEvent) {
        this.hasNewEvent = hasNewEvent;
    }

    public boolean hasNewClip() {
        return hasNewClip;
    }

    public void setHasNewClip(boolean hasNewClip) {
        this.hasNewClip = hasNewClip;
    }

    public boolean hasMotionAlert() {
        return motionAlert;
    }

    public void setMotionAlert(boolean motionAlert) {
        this.motionAlert = motionAlert;
    }

    public boolean hasSoundAlert() {
        return soundAlert;
    }

    public void setSoundAlert(boolean soundAlert) {
        this.soundAlert = soundAlert;
    }

    public void setDvrServiceId(int dvrServiceId) {
        this.dvrServiceId = dvrServiceId;
    }

    public void setDvrServiceName(String dvrServiceName) {
        this.dvrServiceName = dvrServiceName;
    }

    public void setDvrStatus(int dvrStatus) {
        this.dvrStatus = dvrStatus;
    }

    /** The local path of the camera's last thumbnail. */
    public String getCachedPreview() {
        return cachedPreview;
    }

    public void setCachedPreview(String cachedPreview) {
        this.cachedPreview = cachedPreview;
    }

    public String getThumbnail() {
        return cachedPreview;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** The firmware the camera runs and the one the cloud offers. */
    public void setFirmware(String firmware, String latestFirmware) {
        this.firmware = firmware;
        this.latestFirmware = latestFirmware;
    }

    public boolean hasFirmwareUpdate() {
        return latestFirmware != null && !latestFirmware.equals(firmware);
    }

    public boolean isFirmwareUpdatable() {
        return online && hasFirmwareUpdate();
    }

    public boolean isForceUpdate() {
        return false;
    }

    /** Has the cloud upgrade the camera to the firmware it offers. */
    public void updateFirmware() {
        if (com.arcsoft.esd.CloudServer.get().upgrade(srcId)) {
            firmware = latestFirmware;
        }
    }

    public boolean isPrivacyMode() {
        return status != 1;
    }

    public boolean supportsTcpBuffer() {
        return true;
    }

    public boolean isPublic() {
        return false;
    }

    public boolean hasWifi() {
        return true;
    }

    /** Drops what the camera holds for the screens, as when the list goes away. */
    public void release() {
        needRefresh = false;
    }

    private String lastName;
    private String serverTime;
    private String serviceExpireTime;
    private int serviceType;
    private int shareState;
    private long addedTime;

    /** The name the camera had before it was last renamed. */
    public String getLastName() {
        return lastName;
    }

    /** The cloud's time, in seconds, when the camera's record was read. */
    public String getServerTime() {
        return serverTime;
    }

    /** When the camera's cloud service ends, in seconds. */
    public String getServiceExpireTime() {
        return serviceExpireTime;
    }

    /** The camera's cloud service plan: 1 and 2 are paid recording plans. */
    public int getServiceType() {
        return serviceType;
    }

    /** Sets the camera's cloud service: its plan, when it ends and the cloud's time now, in seconds. */
    public void setService(int serviceType, String serviceExpireTime, String serverTime) {
        this.serviceType = serviceType;
        this.serviceExpireTime = serviceExpireTime;
        this.serverTime = serverTime;
    }

    /** 1 when the account shares the camera with others. */
    public int getShareState() {
        return shareState;
    }

    /** Whether another account shares the camera with this one. */
    public boolean isShared() {
        return shareState == 2;
    }

    public long getAddedTime() {
        return addedTime;
    }

    /** A camera that works can be the one the rate prompt is about. */
    public boolean canRate() {
        return online && status == 1;
    }

    public int getModelType() {
        return 0;
    }
}
