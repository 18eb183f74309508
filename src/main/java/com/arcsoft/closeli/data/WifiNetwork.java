package com.arcsoft.closeli.data;

import android.content.Context;

import com.arcsoft.closeli.discovery.DiscoveryMessage;
import com.closeli.ipc.stb.gzgd.R;

/** A Wi-Fi network in a list for the user to pick: a scanned one, or the entry for another. */
public class WifiNetwork {
    public String ssid;
    public boolean connected;
    public int signalLevel;
    public int frequency;
    private final String security;
    private final String description;

    public WifiNetwork(Context context, DiscoveryMessage.WifiInfo info) {
        ssid = info.ssid == null ? "" : info.ssid;
        connected = info.connectState == 1;
        signalLevel = info.level;
        security = info.capabilities == null ? "" : info.capabilities;
        description = security.isEmpty() ? "" : context.getString(R.string.wifi_secured);
    }

    /** The entry for a network that the list does not show, with the name given (may be ""). */
    public static WifiNetwork createPlaceholder(Context context, String ssid) {
        DiscoveryMessage.WifiInfo info = new DiscoveryMessage.WifiInfo();
        info.ssid = ssid;
        info.capabilities = "[WPA2-PSK]";
        return new WifiNetwork(context, info);
    }

    public String getSsid() {
        return ssid;
    }

    public String getName() {
        return ssid;
    }

    public String getDescription() {
        return description;
    }

    /** The network's security, as the scan reports it; "" for an open network. */
    public String getPassword() {
        return security;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }
}
