package com.arcsoft.closeli;

import com.arcsoft.closeli.connection.CameraEventType;

/**
 * Hears what ConnectionMonitor learns of the account's cameras, on the main thread. A listener
 * takes only the calls it needs.
 */
public interface CameraEventListener {
    default void onPeerConnected(String srcId) {
    }

    default void onPeerDisconnected(String srcId) {
    }

    default void onPeerEvent(String srcId, int event, Object param) {
    }

    default void onCameraEvent(CameraEventType eventType, Object param) {
    }

    /** A camera's state changed, for example it came online. */
    default void onCameraChanged(String srcId) {
    }

    /** The connection to the cloud failed with an error code (0 is none). */
    default void onEvent(int eventId, int errorCode) {
    }

    default void existDeviceComming(String remoteJid) {
    }

    /** A camera's presence arrived: its JID. */
    default void initialPresenceComming(String remoteJid) {
    }

    default void logoutDeviceComming(String remoteJid) {
    }

    default void messageComming(String remoteJid, String message) {
    }

    default void alert(String jid, String message) {
    }

    /** A camera came online (true) or went offline. */
    default void onStatusChanged(String srcId, boolean online) {
    }
}
