/*
 * A plain Serializable bean: the cloud's list entry is copied in through the setters and read back
 * by the getters, with no checks on any value.
 */
package com.arcsoft.closeli.data;

import java.io.Serializable;

/** One phone's location (LBS) setting for a camera, as the cloud lists it. */
public class LBSStatusInfo implements Serializable {
    private String deviceId;
    private String clientId;
    private String clientName;
    private String lbsType;
    private int status;
    /**
     * Kept apart from status: nothing here derives one from the other, so a caller sets each on
     * its own.
     */
    private boolean enabled;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getLbsType() {
        return lbsType;
    }

    /**
     * Sets the single value that getLbsType returns.
     */
    public void setLbsTypes(String lbsType) {
        this.lbsType = lbsType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
