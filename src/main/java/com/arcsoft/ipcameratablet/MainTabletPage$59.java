package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;
import java.util.ArrayList;

/** The background sync: the account's cameras are read from the cloud and the grid follows them. */
class MainTabletPage$59 implements Runnable {
    final MainTabletPage page;

    MainTabletPage$59(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.cameraManager.reload();
        final ArrayList<CameraInfo> cameras = page.cameraManager.getCameras();
        page.uiHandler.post(() -> {
            page.updateCameraList(cameras);
            page.scheduleRedraw();
        });
    }
}
