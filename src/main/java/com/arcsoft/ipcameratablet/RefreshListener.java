/*
 * Pull-to-refresh callback: in MODE_CLOUD it reloads the Wi-Fi list from the first camera, and in
 * other modes it sends message 1 to restart discovery; load-more does nothing.
 */
package com.arcsoft.ipcameratablet;


class RefreshListener implements com.arcsoft.closeli.widget.RefreshListener {
	final SearchDeviceTabletActivity activity;

	RefreshListener(SearchDeviceTabletActivity hidden) {
		activity = hidden;
	}

	@Override
	public void onRefresh() {
		if(1002 == activity.currentMode){
			activity.searchWifiList();
		}else {
			activity.uiHandler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onLoadMore() {
		// Disable Load more
	}
}
