/*
 * Closes the page's main dialog, then opens the settings of the camera captured at construction,
 * so that camera's Wi-Fi can be set up again.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import com.arcsoft.closeli.data.CameraInfo;

/** "Re-add Wi-Fi" of the troubleshooting tips. */
class MainTabletPage$51 implements View.OnClickListener {
    final MainTabletPage page;
    final CameraInfo camera;

    MainTabletPage$51(MainTabletPage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(View v) {
        page.mainDialog.dismiss();
        page.openCameraSettings(camera);
    }
}
