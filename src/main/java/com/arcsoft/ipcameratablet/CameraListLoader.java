package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.connection.CameraEventType;

/** Reloads the grid's cameras from the cloud when a camera is added to the account. */
class CameraListLoader implements CameraEventListener {
    final MainTabletPage page;

    CameraListLoader(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onCameraEvent(CameraEventType eventType, Object param) {
        if (eventType == CameraEventType.AddNewCamera) {
            new CameraListLoadTask(this).execute();
        }
    }
}
