/*
 * Reloads the camera list off the UI thread and merges it into the main page reached through the
 * listener's mainPage, with none of the full loader's analytics or dialogs. loadCameras applies
 * the same group filter and fallback. onCamerasLoaded marks cameras that ConnectionMonitor does
 * not report online as offline and may remember a name. It then refreshes the page and saves the
 * list.
 */
package com.arcsoft.closeli;

import android.text.TextUtils;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

class GroupCameraListLoader extends BaseAsyncTask<Void, Void, List<CameraInfo>>
{
	final CameraReloadListener owner;

	GroupCameraListLoader(CameraReloadListener owner) {
		this.owner = owner;
	}

	@Override
	protected List<CameraInfo> doInBackground(Void... params)
	{
		return loadCameras(params);
	}

	@Override
	protected void onPostExecute(List<CameraInfo> result)
	{
		onCamerasLoaded(result);
	}

	protected List<CameraInfo> loadCameras(Void... params)
	{
		owner.mainPage.deviceManager.reload();
		List<CameraInfo> cameras = owner.mainPage.deviceManager.getCameras();

		if(AppConfig.groupFilterEnabled){
			PreferenceStore preferences = PreferenceStore.getInstance(owner.mainPage.getActivity().getApplicationContext(), "GeneralInfo");
			List<CameraInfo> filterdCameras = owner.mainPage.filterCamerasByGroup(
					preferences.getString("GroupId", ""), cameras);
			if (filterdCameras != null && filterdCameras.size() > 0) {
				return filterdCameras;
			} else {
				// If the group has no cameras, show them all.
				return cameras;
			}
		}

		return cameras;
	}

	protected void onCamerasLoaded(List<CameraInfo> cameras)
	{
		// A null list is dropped silently here, with no failure dialog.
		if (owner.mainPage.finishing || cameras == null) {
			// skiping to process loaded cameras on logging out.
			return;
		}

		owner.mainPage.mergeCameraList(cameras);

		ArrayList<String> srcIds = new ArrayList<String>();
		for (CameraInfo deviceInfo : cameras) {
			srcIds.add(deviceInfo.getSrcId());
			// Only cameras that ConnectionMonitor reports as not online are touched. Online ones keep
			// whatever offline flag they already had.
			if(!ConnectionMonitor.isOnline(deviceInfo.getSrcId())) {
				deviceInfo.setOffline(true);
				// Each offline camera with a non-empty name overwrites LASTNNAME, so after the
				// loop it holds the last such name in list order.
				if(AppConfig.rememberLastName && !TextUtils.isEmpty(deviceInfo.getName()))  {
					PreferenceStore preference = PreferenceStore.getInstance(owner.mainPage.activity, "GeneralInfo");
					preference.put("com.closeli.ipc.stb.gzgd.LASTNNAME", deviceInfo.getName());
					preference.apply();
				}
			}
		}

		// refresh the menu items.
		owner.mainPage.checkClientUpdate();

		owner.mainPage.requestRefresh();

		// Saves the device manager's full list, not the filtered one passed in.
		owner.mainPage.cameraDatabase.save(owner.mainPage.deviceManager.getCameras());
	}
}
