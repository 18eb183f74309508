package com.arcsoft.closeli.data;

import com.arcsoft.closeli.utils.CameraUtils;

import com.arcsoft.closeli.utils.CameraUtils;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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
    /** The camera's did in the cloud. */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isUpdating() {
        return false;
    }

    public boolean isFirmwareDownloading() {
        return false;
    }

    public boolean isFirmwareInstalling() {
        return false;
    }

    /** The cloud offers newer firmware, as the camera list learns it or the camera's update check tells it. */
    public boolean hasFirmwareUpdate() {
        return hasUpdate() || updateInfo != null && updateInfo.isUpgradeNeeded();
    }

    public boolean isForceUpdate() {
        return isMandatoryUpdate();
    }
    private String macAddress = "";
    private boolean publicShared;
    private boolean emailAlertEnabled;
    private boolean hasSpeaker = true;
    private boolean hasStatusLight = true;
    private boolean hasLocalStorage;
    private boolean hired;
    private int serviceDays;
    private int serviceSource;
    private String hdVideoMode;
    private int magicZoomRatio;
    private transient android.graphics.Bitmap thumbnail;
    private CameraUpdateInfo updateInfo;
    private transient java.util.List<CameraChangeListener> changeListeners = new java.util.concurrent.CopyOnWriteArrayList<CameraChangeListener>();

    private void readObject(java.io.ObjectInputStream in) throws java.io.IOException, ClassNotFoundException {
        in.defaultReadObject();
        changeListeners = new java.util.concurrent.CopyOnWriteArrayList<CameraChangeListener>();
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /** 0 for a camera without pan and tilt: the model says whether it has them. */
    public int getPtzType() {
        return CameraUtils.isPtzSupported(model) ? 1 : 0;
    }

    public boolean isPublicShared() {
        return publicShared;
    }

    public void setPublicShared(boolean publicShared) {
        this.publicShared = publicShared;
    }

    public boolean isEmailAlertEnabled() {
        return emailAlertEnabled;
    }

    public void setEmailAlertEnabled(boolean emailAlertEnabled) {
        this.emailAlertEnabled = emailAlertEnabled;
    }

    public boolean hasSpeaker() {
        return hasSpeaker;
    }

    public boolean hasStatusLight() {
        return hasStatusLight;
    }

    public boolean hasLocalStorage() {
        return hasLocalStorage;
    }

    public boolean isWifiSettingSupported() {
        return true;
    }

    /** Whether the camera is rented with its service, which keeps its settings open offline. */
    public boolean isHired() {
        return hired;
    }

    /** Whether the user may change the camera's settings: the owner's cameras. */
    public boolean isControllable() {
        return isEditable();
    }

    public int getHeMuCameraType() {
        return 0;
    }

    public int getServiceDays() {
        return serviceDays;
    }

    public void setServiceDays(int serviceDays) {
        this.serviceDays = serviceDays;
    }

    /** Where the service was bought: 4 the app store, 1 or 2 the web, else Google Play. */
    public int getServiceSource() {
        return serviceSource;
    }

    /** A plan with no days left has expired; a camera with no plan has none to expire. */
    public boolean isServiceExpired() {
        return !getDvrServiceName().isEmpty() && serviceDays <= 0;
    }

    /** Only the owner buys a plan for a camera. */
    public boolean isServicePurchasable() {
        return isEditable();
    }

    public void setHdVideoMode(String hdVideoMode) {
        this.hdVideoMode = hdVideoMode;
    }

    public String getHdVideoMode() {
        return hdVideoMode;
    }

    public void setMagicZoomRatio(int magicZoomRatio) {
        this.magicZoomRatio = magicZoomRatio;
    }

    public android.graphics.Bitmap getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(android.graphics.Bitmap thumbnail) {
        this.thumbnail = thumbnail;
        notifyChanged();
    }

    public CameraUpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(CameraUpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public boolean hasNewFirmware() {
        return hasFirmwareUpdate();
    }

    public boolean isUpdatePromptEnabled() {
        return true;
    }

    public boolean isFirmwareUpdateOff() {
        return false;
    }

    public void addChangeListener(CameraChangeListener listener) {
        if (!changeListeners.contains(listener)) {
            changeListeners.add(listener);
        }
    }

    public void removeChangeListener(CameraChangeListener listener) {
        changeListeners.remove(listener);
    }

    /** Tells the change listeners that the camera changed. */
    public void notifyChanged() {
        for (CameraChangeListener l : changeListeners) {
            l.onCameraChange(this);
            l.onCameraInfoChanged();
        }
    }

    // The list page's members: the row's state, its order, firmware and alert marks.
    private String accountId, feature, firmware, latestFirmware;
    private int cameraType, dvrServiceId, dvrStatus, status, smbFollowType, sortOrder;
    private long sortTime, createTime;
    private boolean wifi = true, checked, removing, needRefresh, motionNotified, audioNotified;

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

    public void setDid(String did) {
        this.deviceId = did;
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

    public void setDvrStatus(int dvrStatus) {
        this.dvrStatus = dvrStatus;
    }

    public void setOffline(boolean offline) {
        this.online = !offline;
    }

    public void setActive(boolean active) {
        this.turnedOn = active;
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
        return timeZoneId;
    }

    public void setTimeZone(String timeZone) {
        setTimeZoneId(timeZone);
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

    /**
     * The camera's firmware and the one the cloud offers, from the firmware check. A camera that has
     * the offered firmware drops an earlier check's update info.
     */
    public void setFirmware(String firmware, String latestFirmware) {
        this.firmware = firmware;
        this.latestFirmware = latestFirmware;
        if (!hasUpdate()) {
            updateInfo = null;
        }
    }

    /** Takes a firmware check's answer: the versions, and the update info built from it. */
    public void takeFirmwareCheck(com.arcsoft.esd.CheckCameraRet result) {
        setFirmware(result.sCurrentVersion, result.sLatestVersion);
        if (updateInfo == null) {
            updateInfo = new CameraUpdateInfo();
        }
        updateInfo.update(result);
    }

    public boolean hasUpdate() {
        return firmware != null && latestFirmware != null && !firmware.equals(latestFirmware);
    }

    /** An update the camera must take: its major version is behind the offered one. */
    public boolean isMandatoryUpdate() {
        return hasUpdate() && !firmware.split("\\.")[0].equals(latestFirmware.split("\\.")[0]);
    }

    public void resetUpdateState() {
        setFirmware(firmware, firmware);
    }

    /** Asks the cloud again which firmware the camera has and which it offers, and takes the answer. */
    public void refreshFirmwareInfo() {
        com.arcsoft.closeli.session.SessionUtils.checkCamera(getSrcId(), new com.arcsoft.closeli.update.CameraCheckListener() {
            @Override
            public void onChecked(com.arcsoft.esd.CheckCameraRet result) {
                if (result != null) {
                    takeFirmwareCheck(result);
                }
            }
        });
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
    private String timeZone = "";
    private int serviceId;
    private String videoFormat = "";
    private int magicZoomState;

    private void notifyChanged(int code, Object value) {
        for (CameraChangeListener listener : new ArrayList<CameraChangeListener>(changeListeners)) {
            listener.onCameraInfoChanged(this, code, value);
        }
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    /** A cloud recording plan: the camera's recordings are kept in the cloud (its timeline). */
    public boolean hasCloudService() {
        return serviceId > 0;
    }

    /** Days of recordings that the plan keeps. */
    public int getStorageDays() {
        return hasCloudService() ? 7 : 1;
    }

    /** The stream's quality: "On" HD, "Off" SD, "Auto", "" unknown. Listeners hear code 22. */
    public String getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(String videoFormat) {
        this.videoFormat = videoFormat;
        notifyChanged(22, videoFormat);
    }

    /** 1 while magic zoom is on. */
    public int getMagicZoomState() {
        return magicZoomState;
    }

    public boolean hasAudio() {
        return true;
    }

    public boolean isTalkSupported() {
        return true;
    }

    public boolean isTalkButtonEnabled() {
        return online;
    }

    public boolean isDuplexTalkSupported() {
        return false;
    }

    public boolean isMagicZoomSupported() {
        return false;
    }

    /**
     * A recording plan (1 or 2) whose end has come by the cloud's clock, read as the tablet grid's
     * reminder reads them (seconds); no plan or no end is nothing expired.
     */
    public boolean isCloudServiceExpired() {
        return (serviceType == 1 || serviceType == 2) && !android.text.TextUtils.isEmpty(serviceExpireTime)
                && Long.parseLong(serverTime) >= Long.parseLong(serviceExpireTime);
    }

    public boolean isExpired() {
        return isCloudServiceExpired();
    }

    public boolean hasShortTimeline() {
        return !hasCloudService();
    }

    public boolean isTimelinePaged() {
        return false;
    }

    public boolean isHistoryLimited() {
        return !hasCloudService();
    }

    public boolean isLocalStorage() {
        return false;
    }

    public boolean needsUpgrade() {
        return false;
    }

    public boolean isSuspended() {
        return false;
    }

    public boolean isStreaming() {
        return online;
    }

    public boolean isReadOnly() {
        return false;
    }

    public boolean isRecordingDisabled() {
        return !hasCloudService();
    }

    public boolean isPurchasable() {
        return false;
    }

    public boolean isFollowed() {
        return false;
    }

    public boolean isFavoriteHidden() {
        return false;
    }

    public boolean hasMiddleBanner() {
        return false;
    }

    public boolean supportsSpots() {
        return false;
    }

    public Object getHemuInfo() {
        return null;
    }
}
