/*
 * Restarts the stream after a switch request sent through the purchase service. On result 0 it
 * hides the footer; on any other result it flips the settings switch back and shows a failure
 * toast.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.purchase.PurchaseCallback;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

/** The turn-on/off answer when the request went through the purchase service. */
class PurchaseResultCallback implements PurchaseCallback {
    final PlayerBarController controller;

    PurchaseResultCallback(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(String srcId, int command, int subtype, Object value, int result) {
        controller.resetStream();
        if (result == 0) {
            controller.hideFooter();
        } else {
            // Sets the switch to the opposite of its checked state, so it stops showing the
            // setting that failed.
            controller.settingsSwitch.setState(!controller.settingsSwitch.isChecked(), false);
            DeviceUtils.showToast(controller.activity, R.string.setting_failed);
        }
    }
}
