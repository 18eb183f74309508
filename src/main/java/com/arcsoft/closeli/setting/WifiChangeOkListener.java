/*
 * Closes the Wi-Fi change instructions and clears the details screen's wifiDialog reference, doing
 * nothing else.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/** OK to the Wi-Fi change instructions. */
class WifiChangeOkListener implements DialogInterface.OnClickListener {
    final CameraSettingDetailsActivity activity;

    WifiChangeOkListener(CameraSettingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The activity drops its reference to the dismissed instructions dialog.
        activity.wifiDialog = null;
    }
}
