package com.arcsoft.ipcameratablet;

import android.content.DialogInterface;

import com.arcsoft.closeli.data.WifiNetwork;

/** Closes the dialog that shows a network the cameras are on. */
class ConnectedOkListener implements DialogInterface.OnClickListener {
	final SearchDeviceTabletActivity activity;
	final WifiNetwork network;

	ConnectedOkListener(SearchDeviceTabletActivity activity, WifiNetwork network) {
		this.activity = activity;
		this.network = network;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
