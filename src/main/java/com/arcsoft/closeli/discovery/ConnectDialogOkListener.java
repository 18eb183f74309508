/*
 * Closes the dialog about a network the cameras use when OK is pressed, and clears the activity's
 * dialog reference so the activity knows no dialog is showing.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.WifiNetwork;

/** Closes the dialog that shows a network the cameras are on. */
class ConnectDialogOkListener implements DialogInterface.OnClickListener {
    final SearchDeviceActivity2 activity;
    final WifiNetwork network;

    ConnectDialogOkListener(SearchDeviceActivity2 activity, WifiNetwork network) {
        this.activity = activity;
        this.network = network;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dialog = null;
    }
}
