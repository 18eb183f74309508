package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.widget.XListViewListener;

class RefreshListener implements XListViewListener {
	final SearchDeviceTabletActivity activity;

	RefreshListener(SearchDeviceTabletActivity hidden) {
		activity = hidden;
	}

	@Override
	public void onRefresh() {
		// Pulling down on the Wi-Fi step reloads the Wi-Fi list. On other steps it reruns the
		// device or NAS search.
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
