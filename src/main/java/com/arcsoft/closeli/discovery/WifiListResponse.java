package com.arcsoft.closeli.discovery;

/** The header that answers a request for the camera's Wi-Fi list. */
public class WifiListResponse extends ResponsePacket {
}
