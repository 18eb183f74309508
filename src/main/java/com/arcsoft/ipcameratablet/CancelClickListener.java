/*
 * Dismisses a dialog on its cancel button, hiding the soft keyboard for dialogView first. The
 * one-argument constructor passes a null view.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;

/** Cancels a dialog (the password dialog keyboard first; the recordings' plan offer). */
class CancelClickListener implements DialogInterface.OnClickListener {
	final android.app.Activity activity;
	final View dialogView;

	CancelClickListener(android.app.Activity activity, View dialogView) {
		this.activity = activity;
		this.dialogView = dialogView;
	}

	CancelClickListener(RecordedVideosWithModeActivityEx activity) {
		this(activity, null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Runs for both constructors, so with the one-argument form it gets a null view.
		DeviceUtils.hideKeyboard(activity, dialogView);
		dialog.dismiss();
	}
}
