/*
 * Finishes the activation switch after a purchase call. The loading indicator is dismissed first.
 * A status of 0 hides the switch, marks the camera active, stores it and redraws the page; any
 * other status shows an error toast and turns the switch back off.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.storage.CameraStore;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.widget.SettingsSwitch;
import com.closeli.ipc.stb.gzgd.R;

class PurchaseSwitchCallback implements PurchaseCallback {
    final MainTabletPage page;
    final SettingsSwitch settingsSwitch;
    final CameraInfo cameraInfo;

    PurchaseSwitchCallback(MainTabletPage mainTabletPage, SettingsSwitch settingsSwitch, CameraInfo cameraInfo) {
        this.page = mainTabletPage;
        this.settingsSwitch = settingsSwitch;
        this.cameraInfo = cameraInfo;
    }

    @Override
    public void onResult(String orderId, int event, int error, Object result, int status) {
        this.page.dismissLoading();
        // Only status 0 counts as success; the order id, event, error and result are not read.
        if (status == 0) {
            this.settingsSwitch.setVisibility(8);
            this.cameraInfo.setActive(true);
            CameraStore.save(this.page.activity, this.cameraInfo);
            this.page.scheduleRedraw();
            return;
        }
        // On failure the camera is neither changed nor saved, and the switch is reset to off.
        DeviceUtils.showToast(this.page.activity, (int) R.string.msg_18);
        this.settingsSwitch.setState(false, false);
    }
}
