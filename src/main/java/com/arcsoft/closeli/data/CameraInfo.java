package com.arcsoft.closeli.data;

import android.graphics.Bitmap;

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

    // The list page's members: the row's state, its order, firmware and alert marks.
    private String accountId, did, feature, timeZone, dvrServiceName, firmware, latestFirmware;
    private int cameraType, dvrServiceId, dvrStatus, status, smbFollowType, sortOrder;
    private long sortTime, createTime;
    private boolean active = true, wifi = true, checked, removing, needRefresh, motionNotified, audioNotified;
    private transient Bitmap thumbnail;

    /** A camera of an account that the app learns of before the cloud lists it; its id is empty until set. */
    public CameraInfo(String accountId, int cameraType) {
        this.srcId = "";
        this.accountId = accountId;
        this.cameraType = cameraType;
        this.createTime = System.currentTimeMillis();
    }

    public void setSrcId(String srcId) {
        this.srcId = srcId;
    }

    public String getDeviceId() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public int getCameraType() {
        return cameraType;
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

    public void setOffline(boolean offline) {
        this.online = !offline;
    }

    /** Whether the camera is turned on (a sleeping camera is not). */
    public boolean isTurnedOn() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /** A camera shared publicly by another account; none is listed here. */
    public boolean isPublic() {
        return false;
    }

    public boolean hasWifi() {
        return wifi;
    }

    public void setSmbFollowType(int smbFollowType) {
        this.smbFollowType = smbFollowType;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setRemoving(boolean removing) {
        this.removing = removing;
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** Lets the thumbnail go. */
    public void release() {
        thumbnail = null;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public long getSortTime() {
        return sortTime;
    }

    public void setSortTime(long sortTime) {
        this.sortTime = sortTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** A camera that has served a week may ask for a rating of the app. */
    public boolean canRate() {
        return createTime > 0 && System.currentTimeMillis() - createTime >= 604800000L;
    }

    public String getFirmware() {
        return firmware;
    }

    /** The camera's firmware and the one the cloud offers, from the firmware check. */
    public void setFirmware(String firmware, String latestFirmware) {
        this.firmware = firmware;
        this.latestFirmware = latestFirmware;
    }

    public boolean hasUpdate() {
        return firmware != null && latestFirmware != null && !firmware.equals(latestFirmware);
    }

    /** An update the camera must take: its major version is behind the offered one. */
    public boolean isMandatoryUpdate() {
        return hasUpdate() && !firmware.split("\\.")[0].equals(latestFirmware.split("\\.")[0]);
    }

    public void resetUpdateState() {
        latestFirmware = firmware;
    }

    /** Forgets the firmware check, so that the next one asks again. */
    public void refreshFirmwareInfo() {
        firmware = null;
        latestFirmware = null;
    }

    public boolean isMotionNotified() {
        return motionNotified;
    }

    public void setMotionNotified(boolean motionNotified) {
        this.motionNotified = motionNotified;
    }

    public boolean isAudioNotified() {
        return audioNotified;
    }

    public void setAudioNotified(boolean audioNotified) {
        this.audioNotified = audioNotified;
    }

    private String cachedPreview;
    private boolean addCameraTile;
    private boolean hasNewEvent;
    private boolean hasNewClip;
    private String lastName;
    private String serverTime;
    private String serviceExpireTime;
    private int serviceType;
    private int shareState;

    public void setDeviceId(String deviceId) {
        setDid(deviceId);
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

    public void setHasNewClip(boolean hasNewClip) {
        this.hasNewClip = hasNewClip;
    }

    /** The local path of the camera's last thumbnail. */
    public String getCachedPreview() {
        return cachedPreview;
    }

    public void setCachedPreview(String cachedPreview) {
        this.cachedPreview = cachedPreview;
    }

    public boolean hasFirmwareUpdate() {
        return hasUpdate();
    }

    public boolean isForceUpdate() {
        return isMandatoryUpdate();
    }

    public boolean isFirmwareUpdatable() {
        return isOnline() && hasUpdate();
    }

    /** Has the cloud upgrade the camera to the firmware it offers. */
    public void updateFirmware() {
        if (com.arcsoft.esd.CloudServer.get().upgradeFirmware(getSrcId()) == com.arcsoft.esd.CloudServer.OK) {
            resetUpdateState();
        }
    }

    /** A camera in privacy mode shows and streams nothing: one that is turned off. */
    public boolean isPrivacyMode() {
        return !isTurnedOn();
    }

    public boolean supportsTcpBuffer() {
        return true;
    }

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

    public int getModelType() {
        return getCameraType();
    }
}
