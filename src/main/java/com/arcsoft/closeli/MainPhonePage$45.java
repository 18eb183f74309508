package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;

class MainPhonePage$45 implements CameraCheckListener {
    final MainPhonePage page;

    MainPhonePage$45(MainPhonePage page) {
        this.page = page;
    }

    /** A camera with newer firmware on offer asks for the update. */
    @Override
    public void onChecked(CheckCameraRet result) {
        CameraInfo camera = result == null ? null : page.getCameraById(result.sSrcId);
        if (camera == null) {
            return;
        }
        camera.setFirmware(result.sCurrentVersion, result.sLatestVersion);
        page.requestRefresh();
        if (camera.hasUpdate()) {
            page.showUpdateDialog(null, false);
        }
    }
}
