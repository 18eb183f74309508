package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;
import android.view.KeyEvent;

/** Keeps the search key from the progress dialog. */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
	final SearchDeviceTabletActivity activity;

	ProgressKeyListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
