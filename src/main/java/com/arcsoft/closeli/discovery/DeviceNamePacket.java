/*
 * Encodes a camera's new name as a 256-byte field. Longer UTF-8 names are cut off, and shorter
 * ones are padded with zeros.
 */
package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/** A camera's new name: 256 bytes of UTF-8. */
public class DeviceNamePacket {
    private final String name;

    public DeviceNamePacket(String name) {
        this.name = name;
    }

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(256);
        RequestPacket.putText(buffer, name, 256);
        return buffer.array();
    }
}
