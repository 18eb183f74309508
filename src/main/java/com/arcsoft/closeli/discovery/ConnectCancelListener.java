/*
 * Closes the Wi-Fi password dialog when its cancel button is pressed, hiding the soft keyboard
 * from the dialog's view first, then clearing the activity's reference to the open dialog.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;

/** Cancels the password dialog, keyboard first. */
class ConnectCancelListener implements DialogInterface.OnClickListener {
    final SearchDeviceActivity2 activity;
    final View dialogView;

    ConnectCancelListener(SearchDeviceActivity2 activity, View dialogView) {
        this.activity = activity;
        this.dialogView = dialogView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The keyboard is hidden while the dialog's view is still attached, before the dismiss.
        DeviceUtils.hideKeyboard(activity, dialogView);
        dialog.dismiss();
        activity.dialog = null;
    }
}
