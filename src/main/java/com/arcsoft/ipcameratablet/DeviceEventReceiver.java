/*
 * Handles the five broadcasts registered in onCreate, which arrive on the main thread, and updates
 * the activity's shared state. SetDeviceName renames a listed camera, and GetWifiInfoCompleted
 * rebuilds wifiList. SetWifiAccountCompleted gathers per-camera Wi-Fi results until every device
 * has reported. logincompleted maps a login result code to the camera check or an error dialog.
 * SetRecordDevice tracks per-camera storage changes in recordDeviceResults.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.ConnectResult;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.discovery.DiscoveryMessage;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;
import java.util.Iterator;

class DeviceEventReceiver extends BroadcastReceiver {
	final SearchDeviceTabletActivity activity;

	DeviceEventReceiver(SearchDeviceTabletActivity hidden) {
		super();
		activity = hidden;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Only the login branch reads a code; -1 is the default when the extra is absent, which
		// the switch treats like wrong credentials.
		int resultcode = -1;
		// The first three actions are matched ignoring case; logincompleted and SetRecordDevice
		// below use exact equals.
		if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetDeviceName")) {
			String name = (String) intent
					.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
			boolean result = intent
					.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
			String deviceName = (String) intent
					.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.devicename");

			// Only a successful rename that carries a source id updates the list, and only the
			// first camera whose srcId matches it, ignoring case.
			if (result && name != null) {
				for (Iterator<DeviceItem> iter = activity.devices.iterator(); iter
						.hasNext();) {
					DeviceItem item = iter.next();
					if (name.equalsIgnoreCase(item.getSrcId())) {
						item.setName(deviceName);
						activity.refreshAdapter();
						break;
					}
				}
			}
			return;
		} else if (action
				.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.GetWifiInfoCompleted")) {
			// Refresh and progress end before the extras are read, so they stop even when the list
			// is missing.
			activity.onRefreshComplete();
			activity.dismissProgress();
			Bundle bundle = intent.getExtras();
			ArrayList<DiscoveryMessage.WifiInfo> wifiList = bundle
					.getParcelableArrayList("com.closeli.ipc.stb.gzgd.WifiInfoList");
			if (wifiList != null) {
				activity.wifiList.clear();
				for (Iterator<DiscoveryMessage.WifiInfo> wifiIter = wifiList
						.iterator(); wifiIter.hasNext();) {
					WifiNetwork network = new WifiNetwork(activity,
							wifiIter.next());
					activity.wifiList.add(network);
				}

				// A placeholder is always appended last; the success path of
				// SetWifiAccountCompleted relies on that position to leave it unmarked.
				activity.wifiList.add(WifiNetwork.createPlaceholder(activity, ""));
				activity.uiHandler.sendEmptyMessage(7);
			} else {
				// A missing list keeps the old wifiList unchanged and only shows a toast.
				DeviceUtils.showToast(activity,
						activity.getString(R.string.get_wifi_failed));
			}
			return;
		} else if (action.equalsIgnoreCase("com.closeli.ipc.stb.gzgd.SetWifiAccountCompleted")) {
			// The lock is held while a result is stored and the map is counted and summarised.
			synchronized (activity.wifiResults) {
				String name = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.src");
				String title = (String) intent.getCharSequenceExtra("com.closeli.ipc.stb.gzgd.Title");
				boolean result = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false);
				// With productType mode 2 a single report decides: failure closes progress and
				// shows set_wifi_failed, while success starts a WaitWifiDisconnect thread running
				// WifiDisconnectRunnable. In either case nothing is stored in wifiResults.
				if(AppConfig.productType.getMode() == 2) {
					if (!result) {
						activity.dismissProgress();
						activity.showInfoDialog(activity.getString(R.string.set_wifi_failed));
					}else{
						Thread wifiDisconnectThread = new Thread(new WifiDisconnectRunnable(this));
						wifiDisconnectThread.setName("WaitWifiDisconnect");
						wifiDisconnectThread.start();
					}
					return;
				}else{
					// Keyed by camera source id, so a second report for the same camera overwrites
					// its entry instead of counting twice.
					activity.wifiResults.put(name, new ConnectResult(title, result));
					// Acts only once every listed camera has reported; with three cameras the
					// third distinct report builds the summary.
					if (activity.wifiResults.size() == activity.devices.size()) {
						activity.dismissProgress();
						StringBuilder sb1 = new StringBuilder();
						StringBuilder sb2 = new StringBuilder();

						for (Iterator<String> resultIter = activity.wifiResults.keySet().iterator(); resultIter.hasNext();) {
							Object obj = resultIter.next();
							// Successful titles collect in sb1 and failed ones in sb2, each on a
							// new tab-indented line.
							if (activity.wifiResults.get(obj).isSucceeded())
								sb1.append(("\n\t" + activity.wifiResults.get(obj).getTitle()));
							else
								sb2.append(("\n\t" + activity.wifiResults.get(obj).getTitle()));
						}

						// Check connection results, show dialog only if there are failed list
						if(sb2.length() == 0){
							for(Iterator<WifiNetwork> iter = activity.wifiList.iterator(); iter.hasNext();){
								WifiNetwork wifiNetwork = iter.next();
								if(wifiNetwork.getSsid().equalsIgnoreCase(activity.connectingSsid)){
									// Marks the network connected unless it is the last entry, the
									// placeholder; in a four-entry list indexes 0 to 2 can be
									// marked and index 3 cannot.
									wifiNetwork.setConnected(activity.wifiList.indexOf(wifiNetwork) == activity.wifiList.size() - 1?false:true);
									activity.uiHandler.sendEmptyMessage(7);
	
									break;
								}
							}
						}else{
							// With any failure both groups get a heading and are shown together,
							// e.g. "<connected>:\n\tCam A\n\n<disconnected>:\n\tCam B".
							sb1.insert(0, activity.getString(R.string.connected) + ":");
							sb2.insert(0, activity.getString(R.string.disconnected) + ":");
							String displayMsg = sb1.toString() + "\n\n" + sb2.toString();
							activity.showInfoDialog(displayMsg);
							// Cleared only here; after full success the entries stay until
							// ConnectClickListener clears them for the next attempt.
							activity.wifiResults.clear();
						}
					}
				}
			}
		} else if (action.equals("com.closeli.ipc.stb.gzgd.logincompleted")) {
			activity.dismissProgress();
			// Code 0 starts the cloud camera check. -1 and -5 show username_password_wrong, -3 and
			// -4 network_error, -6 remind_active_account and -8 user_not_exsit. Any other code
			// shows login_failed.
			resultcode = intent.getIntExtra("com.closeli.ipc.stb.gzgd.resultcode", -1);

			switch (resultcode) {
			case 0:{
				activity.startCameraCheck();
				return;
			}

			case -1:
			case -5:
				activity.showMessageDialog(activity.getResources().getString(R.string.info_title), 
						activity.getString(R.string.username_password_wrong));
				return;
	
			case -3:
			case -4:
				activity.showMessageDialog(activity.getResources().getString(R.string.info_title), 
						activity.getString(R.string.network_error));
				return;
	
			case -6:
				activity.showMessageDialog(activity.getResources().getString(R.string.info_title), 
						activity.getString(R.string.remind_active_account));
				return;
	
			case -8:
				activity.showMessageDialog(activity.getResources().getString(R.string.hmm), 
						activity.getString(R.string.user_not_exsit));
				return;

			default:
				activity.showMessageDialog(activity.getResources().getString(R.string.uh_oh),
						activity.getString(R.string.login_failed));

				return;
			}

		} else if(action.equals("com.closeli.ipc.stb.gzgd.SetRecordDevice")){
			// Only cameras already in recordDeviceResults count; a null map or unknown source id
			// leaves the broadcast ignored.
			String name = intent.getStringExtra("com.closeli.ipc.stb.gzgd.src");

			if(activity.recordDeviceResults != null && activity.recordDeviceResults.containsKey(name)){
				// Entry values: 0 while StorageClickListener's task is pending, 1 on success, -1
				// on failure.
				if(intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.ConfigResult", false))
					activity.recordDeviceResults.put(name, 1);
				else
					activity.recordDeviceResults.put(name, -1);

				boolean hasRunning = false;
				boolean success = true;

				// Any pending entry stops the scan and the method waits for more broadcasts;
				// otherwise any -1 marks the batch failed. E.g. {A:1, B:0} returns early, and
				// {A:1, B:-1} gives a toast.
				for(Iterator<String> iter = activity.recordDeviceResults.keySet().iterator(); iter.hasNext();){
					Object obj = iter.next();
					if(activity.recordDeviceResults.get(obj) == 0){
						hasRunning = true;
						break;
					}
					if(activity.recordDeviceResults.get(obj) == -1){
						success = false;
					}
				}

				if(hasRunning){
					return;
				}else{
					if(success){
						// The destination comes from the broadcast that completed the batch and is
						// saved under the key initViews reads to set the cloud radio image.
						String destination =  intent.getStringExtra("com.closeli.ipc.stb.gzgd.StorageDestination");
						if(destination != null){
							PreferenceStore destinationStore = PreferenceStore.getInstance(activity.getApplicationContext(), "GeneralInfo");
							destinationStore.put("com.closeli.ipc.stb.gzgd.StorageDestination", destination).commit();
							if(activity.chooseCloudButton != null) {
								if(destination.equals("ArcSoftCloud"))
									activity.chooseCloudButton.setImageResource(R.drawable.setup_3_radio_c);
								else
									activity.chooseCloudButton.setImageResource(R.drawable.setup_3_radio_n);
							}
						}
						// Cleared only on full success; after a failure the kept entries let
						// StorageClickListener retry just the cameras not at 1.
						activity.recordDeviceResults.clear();
					}else{
						DeviceUtils.showToast(activity, activity.getString(R.string.set_storage_failed));
					}
					// Progress closes only once no camera is pending, whether the batch succeeded
					// or not.
					activity.dismissProgress();
				}
			}
		}
	}
}
