package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.utils.BaseAsyncTask;

/** Checks, in the background, whether the first found camera reached the account. */
class CameraCheckTask extends BaseAsyncTask<Void, Void, Void> {
	final SearchDeviceTabletActivity activity;
	volatile boolean running = true;

	CameraCheckTask(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		new CameraCheckRunnable(this).run();
		running = false;
		return null;
	}
}
