/*
 * Walks every camera item of the page, updates only those that report a firmware update, then
 * shows the success message with null in place of a single camera.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import com.arcsoft.closeli.session.SessionUtils;

/** "Update all" of the firmware question about one camera. */
class MainTabletPage$21 implements DialogInterface.OnClickListener {
    final MainTabletPage page;

    MainTabletPage$21(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        SessionUtils.setDialogShowing(false);
        // Items without an update are skipped, so a camera that is already current is not updated
        // again here.
        for (CameraItem item : page.cameraItems) {
            if (item.camera.hasFirmwareUpdate()) {
                item.camera.updateFirmware();
            }
        }
        page.showUpdateSuccess(null);
    }
}
