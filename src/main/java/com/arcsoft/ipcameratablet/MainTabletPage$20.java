/*
 * Updates just the camera the question was about, then shows the success message for that camera.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionUtils;

/** "Update this camera" of the firmware question. */
class MainTabletPage$20 implements DialogInterface.OnClickListener {
    final MainTabletPage page;
    final CameraInfo camera;

    MainTabletPage$20(MainTabletPage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The flag is cleared before updateFirmware and showUpdateSuccess run, so it is already
        // off when the success message is shown.
        SessionUtils.setDialogShowing(false);
        camera.updateFirmware();
        page.showUpdateSuccess(camera);
    }
}
