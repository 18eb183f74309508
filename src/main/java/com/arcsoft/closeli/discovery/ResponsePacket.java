package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/** The camera's 16-byte answer header; a result of 0 is success. */
public class ResponsePacket {
    /** The header's command and subtype. */
    public static class Header {
        public int command;
        public int subtype;
    }

    private final Header header = new Header();
    private int result = -1;

    public void parse(byte[] data) {
        ByteBuffer buffer = ByteBuffer.wrap(data);
        header.command = buffer.getInt();
        header.subtype = buffer.getInt();
        result = buffer.getInt();
    }

    public int getResult() {
        return result;
    }

    public Header getHeader() {
        return header;
    }
}
