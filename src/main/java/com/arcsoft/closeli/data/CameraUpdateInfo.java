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
}
