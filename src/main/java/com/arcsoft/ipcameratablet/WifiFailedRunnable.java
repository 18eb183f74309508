/*
 * Shows the set_wifi_failed info dialog, reaching the activity through parent.receiver.activity.
 */
package com.arcsoft.ipcameratablet;

import com.closeli.ipc.stb.gzgd.R;

class WifiFailedRunnable implements Runnable {
	final WifiDisconnectRunnable parent;

	WifiFailedRunnable(WifiDisconnectRunnable hidden) {
		parent = hidden;
	}

	@Override
	public void run() {
		parent.receiver.activity.showInfoDialog((parent.receiver.activity.getString(R.string.set_wifi_failed)));
	}
}
