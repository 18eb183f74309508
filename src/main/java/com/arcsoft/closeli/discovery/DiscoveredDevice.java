package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;

/** A camera or storage server that answered the LAN search, as the search screen lists it. */
public class DiscoveredDevice {
    final String label;
    private final DeviceItem item;
    private int status;

    DiscoveredDevice(DeviceItem item) {
        this.item = item;
        this.label = item.getName();
    }

    public Bitmap getIcon() {
        return item.getBitmap();
    }

    public String getName() {
        return item.getName();
    }

    /** 1 while the device is being set up. */
    public int getStatus() {
        return status;
    }

    void setStatus(int status) {
        this.status = status;
    }

    /** The device's id, as the setup requests name it. */
    public String getAddress() {
        return item.getSrcId();
    }

    /** Where the device is reached on the LAN. */
    public String getConnectionInfo() {
        return item.getIpAddress();
    }

    DeviceItem getItem() {
        return item;
    }
}
