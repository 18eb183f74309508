/*
 * Closes the dialog, then posts message 1 to the activity's handler; the refresh button sends the
 * same message, so both start a new search the same way.
 */
package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Closes the search-failed dialog and searches again. */
class SearchAgainListener implements DialogInterface.OnClickListener {
	final SearchDeviceTabletActivity activity;

	SearchAgainListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.uiHandler.sendEmptyMessage(1);
	}
}
