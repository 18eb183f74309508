package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * A request of the camera's setup protocol: a 16-byte header of command, subtype, result and body
 * length, big-endian. Text fields of the bodies are fixed-size, zero-padded UTF-8.
 */
public class RequestPacket {
    static final Charset UTF8 = Charset.forName("UTF-8");
    final int command;
    final int subtype;

    public RequestPacket(int command, int subtype) {
        this.command = command;
        this.subtype = subtype;
    }

    public byte[] toBytes() {
        return ByteBuffer.allocate(16).putInt(command).putInt(subtype).putInt(0).putInt(0).array();
    }

    static void putText(ByteBuffer buffer, String value, int size) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(UTF8);
        byte[] field = new byte[size];
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, size));
        buffer.put(field);
    }

    static String getText(ByteBuffer buffer, int size) {
        byte[] field = new byte[size];
        buffer.get(field);
        int end = 0;
        while (end < size && field[end] != 0) {
            end++;
        }
        return new String(field, 0, end, UTF8);
    }
}
