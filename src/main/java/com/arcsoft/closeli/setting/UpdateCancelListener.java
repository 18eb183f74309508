/*
 * Closes the firmware update prompt without starting an update, and clears the details screen's
 * dialog reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/** Cancel to the update prompt: the firmware stays. */
class UpdateCancelListener implements DialogInterface.OnClickListener {
    final CameraSettingDetailsActivity activity;

    UpdateCancelListener(CameraSettingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Keeps the activity from holding the dismissed prompt through its shared dialog field.
        activity.dialog = null;
    }
}
