/*
 * When the Wi-Fi password dialog appears, asks its helper to put focus into the input field.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.closeli.discovery.WifiConnectDialogHelper;

/** Puts the cursor into the password dialog once it shows. */
class DialogShowListener implements DialogInterface.OnShowListener {
	final SearchDeviceTabletActivity activity;
	final WifiConnectDialogHelper helper;

	DialogShowListener(SearchDeviceTabletActivity activity, WifiConnectDialogHelper helper) {
		this.activity = activity;
		this.helper = helper;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Runs on every show, so reopening the same dialog focuses the field again.
		helper.requestInputFocus();
	}
}
