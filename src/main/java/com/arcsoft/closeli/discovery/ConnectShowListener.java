/*
 * Once the password dialog appears, the helper moves input focus into its password field, so the
 * user can type without tapping it first.
 */
package com.arcsoft.closeli.discovery;

import android.content.DialogInterface;

/** Puts the cursor into the password dialog once it shows. */
class ConnectShowListener implements DialogInterface.OnShowListener {
    final SearchDeviceActivity2 activity;
    final WifiConnectDialogHelper helper;

    ConnectShowListener(SearchDeviceActivity2 activity, WifiConnectDialogHelper helper) {
        this.activity = activity;
        this.helper = helper;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        helper.requestInputFocus();
    }
}
