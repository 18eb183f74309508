/*
 * Background check that asks PurchaseManager for the account's device list and looks for an entry
 * whose id contains the srcId of the first discovered camera. On a match it broadcasts AddCamera
 * with that entry's details and leaves for the main screen. Otherwise it posts
 * CameraCheckPostRunnable to uiHandler, unless the thread was interrupted or the owning task's
 * running flag is false. An exception from the lookup is printed and falls through to that same
 * failure path.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.esd.DeviceInfo;

import java.util.Iterator;
import java.util.LinkedHashMap;

class CameraCheckRunnable implements Runnable {
	final CameraCheckTask parent;

	CameraCheckRunnable(CameraCheckTask hidden) {
		parent = hidden;
	}

	@Override
	public void run() {
		try{
			LinkedHashMap<String, DeviceInfo> cameraList = PurchaseManager.getDeviceList(true);
			// Checked after the blocking fetch, so a cancelled check returns without touching the
			// UI.
			if(Thread.currentThread().isInterrupted()) {
				AppLog.debug("SearchDeviceActivity", String.format("checkCameraListInThread, interrupted=[%s]", Thread.currentThread().isInterrupted()));
				return;
			}
			if(cameraList != null){
				for(Iterator<DeviceInfo> iter = cameraList.values().iterator(); iter.hasNext(); ){
					DeviceInfo device = iter.next();
					if(device != null && parent.activity.devices != null && parent.activity.devices.size() > 0){
						// Case-insensitive substring test, so a cloud id "PREFIX-ABC123" matches a
						// local srcId "abc123"; only devices.get(0) is compared, whatever the
						// number of devices.
						if(device.sDeviceID.toLowerCase().contains(parent.activity.devices.get(0).srcId.toLowerCase())){
							// Add it
							Intent it = new Intent("com.closeli.ipc.stb.gzgd.AddCamera");
							it.putExtra("com.closeli.ipc.stb.gzgd.src", device.sDeviceID);
							it.putExtra("com.closeli.ipc.stb.gzgd.Title", device.sDeviceName);
							it.putExtra("com.closeli.ipc.stb.gzgd.did", device.sDid);
							it.putExtra("com.closeli.ipc.stb.gzgd.feature", device.sComment);
							it.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceId", device.iServiceID);
							it.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceName", device.sServiceName);
							it.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true);
							parent.activity.sendBroadcast(it);

							parent.activity.goToMainScreen();
							Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step6);
							return;
						}
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}

		// Reached after no match or an exception; a successful match has already returned above.
		if (parent.running && !Thread.currentThread().isInterrupted()) {
			parent.activity.uiHandler.post(new CameraCheckPostRunnable(this));
		}
	}
}
