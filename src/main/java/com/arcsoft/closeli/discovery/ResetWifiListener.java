/*
 * Closes the dialog, clears the activity's reference to it, then opens the system Wi-Fi settings,
 * where the user can change the network the phone is joined to.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/** Opens the phone's Wi-Fi settings from the dialog. */
class ResetWifiListener implements DialogInterface.OnClickListener {
    final SearchDeviceActivity2 activity;

    ResetWifiListener(SearchDeviceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dialog = null;
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
