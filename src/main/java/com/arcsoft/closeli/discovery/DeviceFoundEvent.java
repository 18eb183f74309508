package com.arcsoft.closeli.discovery;

/** A camera that answered discovery: its id, name, address, thumbnail path and session, if any. */
public class DeviceFoundEvent {
    public final String srcId;
    public final String name;
    public final String ipAddress;
    public String path;
    public String session;

    public DeviceFoundEvent(String srcId, String name, String ipAddress) {
        this.srcId = srcId;
        this.name = name;
        this.ipAddress = ipAddress;
    }
}
