package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Accepts that the camera has not reached the account yet and leaves for the main screen. */
class ConfirmOkListener implements DialogInterface.OnClickListener {
	final SearchDeviceTabletActivity activity;

	ConfirmOkListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.goToMainScreen();
	}
}
