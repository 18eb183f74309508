/*
 * Updates the firmware of every camera in the list given when the dialog was built, then shows the
 * success message for the first of them.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionUtils;
import java.util.List;

/** "Update all" or "update this" of the firmware question: the cameras are updated. */
class MainTabletPage$17 implements DialogInterface.OnClickListener {
    final MainTabletPage page;
    final List<CameraInfo> cameras;

    MainTabletPage$17(MainTabletPage page, List<CameraInfo> cameras) {
        this.page = page;
        this.cameras = cameras;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Tells SessionUtils that no dialog is showing, as each button of the firmware question
        // does.
        SessionUtils.setDialogShowing(false);
        for (CameraInfo camera : cameras) {
            camera.updateFirmware();
        }
        // get(0) throws on an empty list, so the list must hold at least one camera.
        page.showUpdateSuccess(cameras.get(0));
    }
}
