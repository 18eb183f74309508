package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;

/** Cancels the password dialog, keyboard first. */
class CancelClickListener implements DialogInterface.OnClickListener {
	final SearchDeviceTabletActivity activity;
	final View dialogView;

	CancelClickListener(SearchDeviceTabletActivity activity, View dialogView) {
		this.activity = activity;
		this.dialogView = dialogView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DeviceUtils.hideKeyboard(activity, dialogView);
		dialog.dismiss();
	}
}
