package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;

/** A camera's firmware check: a camera that can be updated brings up the update question. */
class MainTabletPage$47 implements CameraCheckListener {
    final MainTabletPage page;

    MainTabletPage$47(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onChecked(CheckCameraRet result) {
        if (result != null && !SessionUtils.isDialogShowing() && !page.isDetached()) {
            page.showUpdateDialog(null, false);
        }
    }
}
