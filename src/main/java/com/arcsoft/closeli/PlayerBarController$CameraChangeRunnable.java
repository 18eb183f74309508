/*
 * Refreshes the controller's bitrate label from the camera's video format, read when the runnable
 * runs rather than when it was posted.
 */
package com.arcsoft.closeli;

class PlayerBarController$CameraChangeRunnable implements Runnable {
    final PlayerBarController$CameraChangeHandler handler;

    PlayerBarController$CameraChangeRunnable(PlayerBarController$CameraChangeHandler playerbarcontroller_camerachangehandler) {
        handler = playerbarcontroller_camerachangehandler;
    }

    @Override
    public void run() {
        handler.controller.updateBiterateLabel(handler.controller.cameraInfo.getVideoFormat());
    }
}
