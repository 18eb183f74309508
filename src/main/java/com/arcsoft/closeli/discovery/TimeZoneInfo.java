/*
 * Turns a camera's time zone into a fixed 64-byte block and back, using RequestPacket's text
 * helpers in both directions.
 */
package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/** A camera's time zone: the zone id in 64 bytes. */
public class TimeZoneInfo {
    public static final int SIZE = 64;
    public String timeZone;

    public void parse(byte[] data) {
        timeZone = RequestPacket.getText(ByteBuffer.wrap(data), SIZE);
    }

    public byte[] toBytes() {
        ByteBuffer buffer = ByteBuffer.allocate(SIZE);
        RequestPacket.putText(buffer, timeZone, SIZE);
        return buffer.array();
    }
}
