/*
 * Handles the information dialog's button by dismissing that dialog, leaving the search activity
 * and its state untouched.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Closes the information dialog. */
class InfoOkListener implements DialogInterface.OnClickListener {
	final SearchDeviceTabletActivity activity;

	InfoOkListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
