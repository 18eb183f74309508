/*
 * Holds the motion detection state as one big-endian int of 4 bytes. The same class builds the
 * request body and parses a camera's reply.
 */
package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/** Motion detection on a camera: 1 is on, 0 off. */
public class MotionDetectPacket {
    private int status;

    public MotionDetectPacket() {
    }

    public MotionDetectPacket(int status) {
        this.status = status;
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(4).putInt(status).array();
    }

    public void parse(byte[] data) {
        status = ByteBuffer.wrap(data).getInt();
    }

    public int getStatus() {
        return status;
    }
}
