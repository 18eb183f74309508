package com.arcsoft.closeli.data;

import com.arcsoft.closeli.utils.CameraUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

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

    // The player's view of the camera: its model, zone, service and stream settings.
    private String model = "";
    private String timeZone = "";
    private int serviceId;
    private String videoFormat = "";
    private int magicZoomState;
    private transient List<CameraChangeListener> changeListeners = new ArrayList<CameraChangeListener>();

    public void addChangeListener(CameraChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(CameraChangeListener listener) {
        changeListeners.remove(listener);
    }

    private void notifyChanged(int code, Object value) {
        for (CameraChangeListener listener : new ArrayList<CameraChangeListener>(changeListeners)) {
            listener.onCameraInfoChanged(this, code, value);
        }
    }

    /** The camera's model, which tells its pan-tilt-zoom abilities (CameraUtils). */
    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /** 1 for a camera that pans and tilts, else 0. */
    public int getPtzType() {
        return CameraUtils.isPtzSupported(model) ? 1 : 0;
    }

    /** The camera's zone id ("Asia/Shanghai"); "" when it has none. */
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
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

    public boolean isCloudServiceExpired() {
        return false;
    }

    public boolean isExpired() {
        return false;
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

    public boolean hasFirmwareUpdate() {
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

    public boolean isPrivacyMode() {
        return false;
    }

    public boolean isSharedCamera() {
        return false;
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
