/*
 * Applies messages posted by the activity and its listeners on the UI thread, so devices, the
 * adapters and the buttons change only there. Code 1 starts a search, 6 adds a found camera and 2
 * ends a search. Codes 0 and 7 both just redraw the current adapter, and other codes are ignored.
 */
package com.arcsoft.ipcameratablet;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.arcsoft.closeli.discovery.WifiSearcher;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.closeli.ipc.stb.gzgd.R;

class UiHandler extends Handler {
	final SearchDeviceTabletActivity activity;

	UiHandler(SearchDeviceTabletActivity hidden) {
		super();
		activity = hidden;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if(1001 == activity.currentMode)
				activity.showProgress(null, activity.getResources().getString(R.string.searching_for_camera));
			else
				activity.showProgress(null, activity.getResources().getString(R.string.searching_nas));

			// The device step restarts the camera list and resets deviceCount; any other step
			// restarts the storage server list.
			if(1001 == activity.currentMode){
				activity.devices.clear();
				activity.deviceCount = 0;
			}else{
				activity.nasDevices.clear();
			}

			// Both buttons stay hidden until message 2 reports the search finished.
			activity.searchNextLayout.setVisibility(View.GONE);
			activity.searchRefreshView.setVisibility(View.GONE);

			activity.refreshAdapter();

			if (activity.discoveryManager == null) {
				activity.discoveryManager = new WifiSearcher(activity);
			} else {
				activity.discoveryManager.stop();
			}

			// One search reports the cameras and the storage servers that answer.
			activity.discoveryManager.start(activity, null);
			break;
		case 0:
			activity.refreshAdapter();
			break;
		case 6:
			DeviceItem device = (DeviceItem)msg.obj;
			activity.addDevice(device);
			break;
		case 2:
			activity.onRefreshComplete();
			activity.dismissProgress();

			// Only the device step with no cameras counts as failure and shows the dialog and the
			// refresh button; every other case shows Next, including a storage search that found
			// no server.
			if(1001 == activity.currentMode && activity.devices.size() < 1){
				activity.showSearchFailedDialog();
				activity.searchNextLayout.setVisibility(View.GONE);
				activity.searchRefreshView.setVisibility(View.VISIBLE);
			}else {
				activity.searchNextLayout.setVisibility(View.VISIBLE);
				activity.searchRefreshView.setVisibility(View.GONE);
			}

			break;
		case 7:
			activity.deviceAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
