/*
 * Handles a tap in the network list: a row holding a WifiNetwork opens the password dialog for
 * that network, and any other row is ignored.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.WifiNetwork;

/** A tapped network asks for its password. */
class RefreshItemClickListener implements AdapterView.OnItemClickListener {
	final SearchDeviceTabletActivity activity;

	RefreshItemClickListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// instanceof is also false for null, so a row with no item does nothing.
		if (item instanceof WifiNetwork) {
			activity.showWifiConnectDialog((WifiNetwork) item);
		}
	}
}
