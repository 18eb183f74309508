/*
 * Dismisses the dialog it is attached to and nothing more; the search activity it holds is not
 * used in onClick.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Closes the message dialog. */
class MessageOkListener implements DialogInterface.OnClickListener {
	final SearchDeviceTabletActivity activity;

	MessageOkListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
