package com.arcsoft.closeli.update;

import com.arcsoft.esd.CheckCameraRet;

/** Takes the result of a camera's firmware check, on the main thread. */
public interface CameraCheckListener {
    default void onChecked(CheckCameraRet result) {
    }

    /** A camera's firmware check ended. */
    default void onCameraCheck(String cameraId) {
    }
}
