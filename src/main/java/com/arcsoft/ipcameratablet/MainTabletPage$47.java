package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;

/**
 * A camera's firmware check: the camera learns what the cloud offers it. Once every camera of the
 * grid has answered, cameras that can be updated bring up the update question.
 */
class MainTabletPage$47 implements CameraCheckListener {
    final MainTabletPage page;

    MainTabletPage$47(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onChecked(CheckCameraRet result) {
        if (result == null || page.isDetached()) {
            return;
        }
        CameraInfo camera = page.findCameraById(result.sSrcId);
        if (camera != null) {
            camera.takeFirmwareCheck(result);
        }
        PreviewTask task = page.previewTasks.get(result.sSrcId);
        if (task != null) {
            task.checked = true;
        }
        for (PreviewTask each : page.previewTasks.values()) {
            if (!each.checked) {
                return;
            }
        }
        if (!SessionUtils.isDialogShowing()) {
            page.showUpdateDialog(null, false);
        }
    }
}
