package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;

/** Takes the result of an action sent to a camera, such as turning it on. */
interface CameraActionListener {
    void onCameraAction(CameraInfo camera, boolean success);
}
