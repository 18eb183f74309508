package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.CameraInfo;

/** Delete of the question: the alerts of the bar and the cameras' alert marks are cleared. */
class MainTabletPage$45 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$45(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        for (NotificationItem item : page.notifications) {
            CameraInfo camera = page.findCameraById(item.deviceId);
            if (camera != null) {
                camera.setMotionNotified(false);
                camera.setAudioNotified(false);
            }
        }
        page.notifications.clear();
        page.onDataChanged();
        page.scheduleRedraw();
    }
}
