/*
 * Takes firmware check results one camera at a time and shows the update dialog only once every
 * tracked task's camera has firmware data.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;

class MainPhonePage$45 implements CameraCheckListener {
    final MainPhonePage page;

    MainPhonePage$45(MainPhonePage page) {
        this.page = page;
    }

    /** Once every camera is checked, those with newer firmware on offer ask for the update. */
    @Override
    public void onChecked(CheckCameraRet result) {
        // A null result or an unknown camera ends the call before anything is stored.
        CameraInfo camera = result == null ? null : page.getCameraById(result.sSrcId);
        if (camera == null) {
            return;
        }
        camera.takeFirmwareCheck(result);
        page.requestRefresh();
        for (CameraUpdateTask task : page.cameraTasks.values()) {
            CameraInfo listed = page.getCameraById(task.srcId);
            // A tracked camera still without firmware data means checks are pending, so the dialog
            // waits for a later result.
            if (listed != null && listed.getFirmware() == null) {
                return;
            }
        }
        page.showUpdateDialog(null, false);
    }
}
