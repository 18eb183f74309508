package com.arcsoft.closeli.discovery;

import android.graphics.Bitmap;

import java.io.Serializable;

/** A camera found on the LAN, handed from screen to screen. */
public class DeviceItem implements Serializable {
    public final String srcId;
    public String name;
    public final String ipAddress;
    private final String path;
    private transient Bitmap bitmap;

    public DeviceItem(String srcId, String name, String ipAddress, String path) {
        this.srcId = srcId;
        this.name = name;
        this.ipAddress = ipAddress;
        this.path = path;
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

    public String getIpAddress() {
        return ipAddress;
    }

    /** Where its thumbnail is stored, if it sent one. */
    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
