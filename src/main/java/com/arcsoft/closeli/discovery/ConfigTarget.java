package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/** Where a camera records: the cloud ("ArcSoftCloud" at 0.0.0.0) or a NAS by its address and id. */
public class ConfigTarget {
    public String address;
    public String destination;

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(128);
        RequestPacket.putText(buffer, address, 64);
        RequestPacket.putText(buffer, destination, 64);
        return buffer.array();
    }
}
