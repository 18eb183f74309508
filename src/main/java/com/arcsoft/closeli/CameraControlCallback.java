package com.arcsoft.closeli;

import com.arcsoft.closeli.player.PlayerCallback;

/** What the camera control panel asks of the player bar. */
public interface CameraControlCallback {
    void addController(PlayerCallback controller);

    void showUpdateButton(boolean show, String version);

    void updateQuantity();
}
