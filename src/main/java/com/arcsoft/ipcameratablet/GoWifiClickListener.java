package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** Opens the tablet's Wi-Fi settings. */
class GoWifiClickListener implements View.OnClickListener {
	final SearchDeviceTabletActivity activity;

	GoWifiClickListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
	}
}
