/*
 * Listens for NetworkStateChanged and sets networkLost when the reported state is false while
 * MODE_CLOUD is shown. A missing extra counts as connected, and the flag is never cleared here.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkStateReceiver extends BroadcastReceiver {
	final SearchDeviceTabletActivity activity;

	NetworkStateReceiver(SearchDeviceTabletActivity hidden) {
		super();
		activity = hidden;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!intent.getBooleanExtra(
				"com.closeli.ipc.stb.gzgd.NetworkCurrentState", true) 
				&& activity.currentMode == 1002) {
			activity.networkLost = true;
		}
	}
}
