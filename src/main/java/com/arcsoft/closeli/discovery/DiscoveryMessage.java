package com.arcsoft.closeli.discovery;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;

/** Records that cameras send during discovery and setup. */
public class DiscoveryMessage {
    /**
     * A Wi-Fi network as a camera sees it: a 228-byte record of ssid (64), bssid (32),
     * capabilities (120), level, connection state (1 is connected) and a spare int. A record
     * with an empty bssid ends a list.
     */
    public static class WifiInfo implements Parcelable {
        public String ssid;
        public String bssid;
        public String capabilities;
        public int level;
        public int connectState;

        public WifiInfo() {
        }

        public void parse(byte[] data) {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            ssid = RequestPacket.getText(buffer, 64);
            bssid = RequestPacket.getText(buffer, 32);
            capabilities = RequestPacket.getText(buffer, 120);
            level = buffer.getInt();
            connectState = buffer.getInt();
            if (bssid.isEmpty()) {
                bssid = null;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeString(ssid);
            out.writeString(bssid);
            out.writeString(capabilities);
            out.writeInt(level);
            out.writeInt(connectState);
        }

        public static final Creator<WifiInfo> CREATOR = new Creator<WifiInfo>() {
            @Override
            public WifiInfo createFromParcel(Parcel in) {
                WifiInfo info = new WifiInfo();
                info.ssid = in.readString();
                info.bssid = in.readString();
                info.capabilities = in.readString();
                info.level = in.readInt();
                info.connectState = in.readInt();
                return info;
            }

            @Override
            public WifiInfo[] newArray(int size) {
                return new WifiInfo[size];
            }
        };
    }
}
