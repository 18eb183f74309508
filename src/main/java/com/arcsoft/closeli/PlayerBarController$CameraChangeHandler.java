/*
 * Reacts to camera-info changes for the controller and ignores them all once the controller is
 * destroyed. Change code 22 refreshes the bitrate label through a runnable when refreshVideoFormat
 * is set. Change code 19 picks the menu icon from config flags, and other codes do nothing.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraChangeListener;
import com.arcsoft.closeli.data.CameraInfo;
import com.closeli.ipc.stb.gzgd.R;

class PlayerBarController$CameraChangeHandler implements CameraChangeListener {
    final PlayerBarController controller;

    PlayerBarController$CameraChangeHandler(PlayerBarController playerbarcontroller) {
        controller = playerbarcontroller;
    }

    @Override
    public void onCameraInfoChanged(CameraInfo camerainfo, int i, Object obj) {
        if (!controller.isDestroyed) {
            if (i == 22) {
                if (AppConfig.refreshVideoFormat) {
                    // The label update is posted with runOnUiThread so the view is touched on the
                    // UI thread whichever thread delivers the change.
                    controller.activity.runOnUiThread(new PlayerBarController$CameraChangeRunnable(this));
                }
            } else if (i == 19) {
                // The add icon takes precedence. The update badge shows only when setting updates
                // are supported and the camera reports a firmware update.
                if (AppConfig.useAddIcon) {
                    controller.hemuImageView.setImageResource(R.drawable.nav_add_n);
                } else if (AppConfig.supportSettingUpdate) {
                    if (controller.cameraInfo.hasFirmwareUpdate()) {
                        controller.hemuImageView.setImageResource(R.drawable.btn_menu_setting_update);
                    } else {
                        controller.hemuImageView.setImageResource(R.drawable.btn_menu_setting);
                    }
                } else {
                    controller.hemuImageView.setImageResource(R.drawable.btn_menu_more);
                }
            }
        }
    }
}
