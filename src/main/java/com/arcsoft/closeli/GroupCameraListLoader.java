package com.arcsoft.closeli;

import android.text.TextUtils;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.p2p.P2pManager;
import com.arcsoft.closeli.utils.CompatAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera loader reached through a CameraReloadListener. It refreshes the list and marks offline
 * cameras, without the analytics, event-list jump and first-run steps.
 */
class GroupCameraListLoader extends CompatAsyncTask
{
	final CameraReloadListener owner;

	GroupCameraListLoader(CameraReloadListener owner) {
		this.owner = owner;
	}

	@Override
	protected Object doInBackground(Object[] params)
	{
		return loadCameras((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onCamerasLoaded((List<CameraInfo>) result);
	}

	protected List<CameraInfo> loadCameras(Void... params)
	{
		owner.mainPage.deviceManager.reload();
		List<CameraInfo> cameras = owner.mainPage.deviceManager.getCameras();

		if(AppConfig.groupFilterEnabled){
			PreferenceStore preferences = PreferenceStore.getInstance(owner.mainPage.getContext().getApplicationContext(), "GeneralInfo");
			List<CameraInfo> filterdCameras = owner.mainPage.loadCameraGroup(
					preferences.getString("GroupId", ""), cameras);
			if (filterdCameras != null && filterdCameras.size() > 0) {
				return filterdCameras;
			} else {
				// If the group has no cameras, show them all.
				return cameras;
			}
		}

		owner.mainPage.filterExpiredCloudRecords(cameras);
		return cameras;
	}

	protected void onCamerasLoaded(List<CameraInfo> cameras)
	{
		// Logout and a failed (null) load both end here silently, with no failure dialog.
		if (owner.mainPage.isLoggingOut() || cameras == null) {
			// skiping to process loaded cameras on logging out.
			return;
		}

		owner.mainPage.onCamerasLoaded(cameras);

		ArrayList<String> srcIds = new ArrayList<String>();
		for (CameraInfo deviceInfo : cameras) {
			srcIds.add(deviceInfo.getSrcId());
			// Only cameras that P2pManager reports as not online are touched. Online ones keep
			// whatever offline flag they already had.
			if(!P2pManager.isOnline(deviceInfo.getSrcId())) {
				deviceInfo.setOffline(true);
				// Each offline camera with a name overwrites the stored last name, so with several
				// offline cameras the last one in list order wins.
				if(owner.mainPage.rememberLastName && !TextUtils.isEmpty(deviceInfo.getDeviceName()))  {
					PreferenceStore preference = PreferenceStore.getInstance(owner.mainPage.activity, "GeneralInfo");
					preference.putString("com.closeli.ipc.stb.gzgd.LASTNNAME", deviceInfo.getDeviceName());
					preference.apply();
				}
			}
		}

		owner.mainPage.loadCloudEvents(true, false);

		// refresh the menu items.
		owner.mainPage.checkClientUpdate();
		owner.mainPage.fillOptionMenuItems(0, 0);

		owner.mainPage.requestRefresh();

		// Persists the device manager's full list, not the possibly group-filtered list that was
		// shown.
		owner.mainPage.cameraDatabase.save(owner.mainPage.deviceManager.getCameras());
	}
}
