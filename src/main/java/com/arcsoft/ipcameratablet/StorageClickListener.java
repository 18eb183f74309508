/*
 * Handles a tap on the cloud row of the storage step. In a storage-only visit it asks each camera,
 * through SetStorageTask on the ConnectionMonitor session, to change its recording destination.
 * Each camera is tracked in recordDeviceResults, which DeviceEventReceiver updates from
 * SetRecordDevice broadcasts. In the setup flow it saves the cloud as destination, clears the
 * server selection and sends the cloud ConfigTarget to every discovered camera.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.discovery.ConfigTarget;
import com.arcsoft.closeli.setting.SetStorageTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.arcsoft.closeli.AppConfig;
import com.closeli.ipc.stb.gzgd.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

class StorageClickListener implements View.OnClickListener {
	final SearchDeviceTabletActivity activity;

	StorageClickListener(SearchDeviceTabletActivity hidden) {
		activity = hidden;
	}

	@Override
	public void onClick(View v) {
		if(activity.changeStorage){
			String tag = "";
			PreferenceStore destinationStore = PreferenceStore.getInstance(activity.getApplicationContext(), "GeneralInfo");
			String storageDestination = destinationStore.getString("com.closeli.ipc.stb.gzgd.StorageDestination", "");
			// The tag toggles against the stored value: it is the cloud destination string unless
			// the cloud is already stored, in which case it stays empty.
			if(!storageDestination.equals("ArcSoftCloud"))
				tag = "ArcSoftCloud";

			String addr = "0.0.0.0";
			int destID = 10;
			int remainCameras = 0;

			// A non-empty map means an earlier batch did not fully succeed, since the receiver
			// clears it only on full success, and only entries not at 1 are retried. E.g. {A:1,
			// B:-1} restarts B alone and sets it to 0. The empty map made in onCreate goes to the
			// else branch.
			if(activity.recordDeviceResults != null && activity.recordDeviceResults.size() > 0){
				activity.showProgress(null, activity.getString(R.string.connecting_message));
				for(Iterator<String> iter = activity.recordDeviceResults.keySet().iterator(); iter.hasNext();){
					String name = iter.next();
					if(activity.recordDeviceResults.get(name) != 1){
						SetStorageTask storageChangeTask = new SetStorageTask(activity, ConnectionMonitor.getSession(), name, tag, addr, destID);
						storageChangeTask.start();
						activity.recordDeviceResults.put(name, 0);

						remainCameras++;
					}
				}

				// If every entry was already 1, no task starts and progress closes at once.
				if(remainCameras == 0)
					activity.dismissProgress();
			}else{
				// Otherwise every camera known to ConnectionMonitor gets a task and a pending 0
				// entry; without a camera map only a toast is shown.
				ConcurrentHashMap<String, String> cameraMap = ConnectionMonitor.cameras;

				if(cameraMap != null){
					if(activity.recordDeviceResults == null)
						activity.recordDeviceResults = new HashMap<String, Integer>();
					else
						activity.recordDeviceResults.clear();
					activity.showProgress(null, activity.getString(R.string.connecting_message));
					for(Iterator<String> iter = cameraMap.keySet().iterator(); iter.hasNext(); ){
						String name = iter.next();
						SetStorageTask storageChangeTask = new SetStorageTask(activity, ConnectionMonitor.getSession(), name, tag, addr, destID);
						storageChangeTask.start();

						activity.recordDeviceResults.put(name, 0);

						remainCameras++;
					}

					// An empty camera map starts nothing, so progress closes here.
					if(remainCameras == 0)
						activity.dismissProgress();
				}else{
					DeviceUtils.showToast(activity, activity.getString(R.string.set_storage_failed));
				}
			}
		}else{
			// -1 deselects every storage server row before the cloud is chosen.
			activity.selectedNasIndex = -1;
			activity.nasList.invalidateViews();

			try {
				PreferenceStore destinationStore = PreferenceStore.getInstance(activity.getApplicationContext(), "GeneralInfo");
				destinationStore.put("com.closeli.ipc.stb.gzgd.StorageDestination", "ArcSoftCloud").commit();

				ConfigTarget cameraTarget = new ConfigTarget();
				cameraTarget.address = "0.0.0.0";
				cameraTarget.destination = "ArcSoftCloud";
				for (Iterator<DeviceItem> iter = activity.devices.iterator(); iter.hasNext(); ) {
					DeviceItem device = iter.next();
					// discoveryManager is the searcher from the earlier discovery. An exception is
					// printed and skipped, leaving the radio image unchanged.
					activity.discoveryManager.sendRequest(device.getSrcId(), device.getIpAddress(), AppConfig.cameraPort, cameraTarget);
				}
				activity.chooseCloudButton.setImageResource(R.drawable.setup_3_radio_c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
