package com.arcsoft.ipcameratablet;

import android.view.View;

/**
 * After the camera took the settings in ad hoc mode, waits for it to leave its network (the
 * tablet loses its connection); then the progress closes and Next shows.
 */
class WifiDisconnectRunnable implements Runnable {
	final DeviceEventReceiver receiver;

	WifiDisconnectRunnable(DeviceEventReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		final SearchDeviceTabletActivity activity = receiver.activity;
		while (!activity.networkLost) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				activity.uiHandler.post(new WifiFailedRunnable(this));
				return;
			}
		}
		activity.uiHandler.post(() -> {
			activity.dismissProgress();
			activity.searchNextLayout.setVisibility(View.VISIBLE);
		});
	}
}
