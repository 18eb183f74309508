package com.arcsoft.ipcameratablet;

import android.view.View;

/** Searches the LAN again for the current step: cameras, or storage servers. */
class SearchRefreshClickListener implements View.OnClickListener {
	final SearchDeviceTabletActivity activity;

	SearchRefreshClickListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.uiHandler.sendEmptyMessage(1);
	}
}
