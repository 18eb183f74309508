/*
 * Closes the message dialog when OK is pressed and clears the activity's dialog reference, just as
 * the error dialog does.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;

/** Closes the dialog. */
class MessageOkListener implements DialogInterface.OnClickListener {
    final SearchDeviceActivity2 activity;

    MessageOkListener(SearchDeviceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dialog = null;
    }
}
