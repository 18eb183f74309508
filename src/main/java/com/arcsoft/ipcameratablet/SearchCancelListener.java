package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

/** Closes the search-failed dialog; the refresh button stays to search again. */
class SearchCancelListener implements DialogInterface.OnClickListener {
	final SearchDeviceTabletActivity activity;

	SearchCancelListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
