/*
 * Closes the restart warning without sending anything, and clears the details screen's dialog
 * reference.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

/** Cancel to the restart warning: nothing is sent. */
class RestartCancelListener implements DialogInterface.OnClickListener {
    final CameraSettingDetailsActivity activity;

    RestartCancelListener(CameraSettingDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Keeps the activity from holding the dismissed dialog through its shared dialog field.
        activity.dialog = null;
    }
}
