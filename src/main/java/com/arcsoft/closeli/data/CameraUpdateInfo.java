package com.arcsoft.closeli.data;

import com.arcsoft.esd.CheckCameraRet;

/** A camera's firmware against the one the cloud offers. */
public class CameraUpdateInfo {
    private String current;
    private String latest;

    public void update(CheckCameraRet ret) {
        current = ret.sCurrentVersion;
        latest = ret.sLatestVersion;
    }

    public boolean isUpgradeNeeded() {
        return latest != null && !latest.isEmpty() && !latest.equals(current);
    }

    /** The camera's firmware version. */
    public String getFirmwareVersion() {
        return current;
    }

    /** The version of the app that runs on the camera, which comes with its firmware. */
    public String getEmbeddedAppVersion() {
        return current;
    }

    /** 2 when only the camera's app is updated, 1 for its firmware and app. */
    public int getUpdateType() {
        return 1;
    }
}
