package com.arcsoft.closeli.discovery;

/** Hears what a LAN search finds; the calls come from the search's thread. */
public interface DeviceSearchListener {
    void onDeviceFound(DeviceFoundEvent event);

    void onSearchComplete();

    void onDeviceImageLoaded(String srcId, String path);

    void onStorageServerFound(DeviceFoundEvent event);
}
