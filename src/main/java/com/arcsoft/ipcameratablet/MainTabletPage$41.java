package com.arcsoft.ipcameratablet;

import android.view.View;
import com.arcsoft.closeli.data.CameraInfo;

/** Delete of the alert bar: the alerts and the cameras' alert marks are cleared. */
class MainTabletPage$41 implements View.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$41(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        for (NotificationItem item : page.notifications) {
            CameraInfo camera = page.findCameraById(item.deviceId);
            if (camera != null) {
                camera.setMotionAlert(false);
                camera.setSoundAlert(false);
            }
        }
        page.notifications.clear();
        page.onDataChanged();
        page.scheduleRedraw();
    }
}
