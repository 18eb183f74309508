package com.arcsoft.closeli.fragment;

import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.connection.CameraEventType;

/** Hears from the cloud that the account's faces changed, and has the page fetch its list again. */
class FaceManagerFragment$7 implements CameraEventListener {
    final FaceManagerFragment fragment;

    FaceManagerFragment$7(FaceManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCameraEvent(CameraEventType eventType, Object param) {
        if (eventType == CameraEventType.FaceChanged) {
            fragment.handler.sendEmptyMessage(FaceManagerFragment$1.MSG_FACES_CHANGED);
        }
    }
}
