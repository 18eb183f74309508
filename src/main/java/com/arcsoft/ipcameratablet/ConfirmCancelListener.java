package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Closes the confirm dialog; the user stays on the step. */
class ConfirmCancelListener implements DialogInterface.OnClickListener {
	final SearchDeviceTabletActivity activity;

	ConfirmCancelListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
