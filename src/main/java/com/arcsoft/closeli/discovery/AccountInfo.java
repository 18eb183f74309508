/*
 * Packs an account's user and password into a byte array to send to a camera.
 */
package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/** The cloud account that a camera binds itself to. */
public class AccountInfo {
    final String user;
    final String password;

    public AccountInfo(String user, String password) {
        this.user = user;
        this.password = password;
    }

    public byte[] toBytes() {
        // 64 + 64 = 128; array() returns the whole backing array, so bytes not written stay zero.
        ByteBuffer buffer = ByteBuffer.allocate(128);
        RequestPacket.putText(buffer, user, 64);
        RequestPacket.putText(buffer, password, 64);
        return buffer.array();
    }
}
