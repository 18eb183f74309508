/*
 * Packs the Wi-Fi network and account for a camera into one byte array, in field order: network
 * name, Wi-Fi password, security, user, password.
 */
package com.arcsoft.closeli.discovery;

import java.nio.ByteBuffer;

/** The Wi-Fi network that a camera is to join and the account it then binds itself to. */
public class AccountInfo2 {
    final String ssid;
    final String wifiPassword;
    final String user;
    final String password;
    final String security;

    public AccountInfo2(String ssid, String wifiPassword, String user, String password, String security) {
        this.ssid = ssid;
        this.wifiPassword = wifiPassword;
        this.user = user;
        this.password = password;
        this.security = security;
    }

    public byte[] toBytes() {
        // 64 + 64 + 32 + 64 + 64 = 288, the five slots back to back; array() returns the whole
        // backing array, so unwritten bytes stay zero.
        ByteBuffer buffer = ByteBuffer.allocate(288);
        RequestPacket.putText(buffer, ssid, 64);
        RequestPacket.putText(buffer, wifiPassword, 64);
        // Security sits between the Wi-Fi fields and the account fields, so the receiver reads the
        // slots in this order.
        RequestPacket.putText(buffer, security, 32);
        RequestPacket.putText(buffer, user, 64);
        RequestPacket.putText(buffer, password, 64);
        return buffer.array();
    }
}
