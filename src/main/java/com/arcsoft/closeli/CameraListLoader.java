package com.arcsoft.closeli;

import com.arcsoft.closeli.account.CloudAccount;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsTracker;
import com.arcsoft.closeli.analytics.Event;
import com.arcsoft.closeli.analytics.EventState;
import com.arcsoft.closeli.analytics.FlurryTracker;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.CameraDataUtils;
import com.arcsoft.closeli.utils.CompatAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Background task that reloads the device list for the main page. It then drives the post-load UI:
 * analytics, menus, cloud events, the intent-driven jump to an event list and the first-run
 * shortcuts.
 */
class CameraListLoader extends CompatAsyncTask
{
	final MainPhonePage mainPage;

	CameraListLoader(MainPhonePage mainPage) {
		this.mainPage = mainPage;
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

	/**
	 * Runs off the UI thread. With group filtering on, it returns the group's cameras, or every
	 * camera when the group lookup gives null or empty. Expired cloud records are filtered only
	 * when group filtering is off.
	 */
	protected List<CameraInfo> loadCameras(Void... params)
	{
		mainPage.deviceManager.reload();
		ArrayList<CameraInfo> cameras = mainPage.deviceManager.getCameras();

		if (AppConfig.groupFilterEnabled) {
			PreferenceStore preferences = PreferenceStore.getInstance(mainPage.getContext().getApplicationContext(), "GeneralInfo");
			List<CameraInfo> filterdCameras = mainPage.loadCameraGroup(
					preferences.getString("GroupId", ""), cameras);
			if (filterdCameras != null && filterdCameras.size() > 0) {
				return filterdCameras;
			} else {
				// If the group has no cameras, show them all.
				return cameras;
			}
		}

		mainPage.filterExpiredCloudRecords(cameras);

		return cameras;
	}

	/**
	 * Runs on the UI thread. A null list means the load failed: the failure dialog is shown and
	 * the first-run jump to a single camera is turned off.
	 */
	protected void onCamerasLoaded(List<CameraInfo> cameras)
	{
		if (mainPage.isLoggingOut()) {
			// skiping to process loaded cameras on logging out.
			return;
		}

		boolean enableFRJump = true;

		try {
			// An IllegalArgumentException from dismissing the progress is printed and ignored, so
			// the rest of the post-load work still runs.
			mainPage.dismissProgress();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		if (cameras != null) {
			// The counts come from the device manager's full list, not from the possibly
			// group-filtered list passed in.
			Map<String, String> crsMap = new HashMap<String, String>();
			if (AppConfig.deviceCapabilities.getAnalyticsProvider().equals("Flurry")) {
				crsMap.put("number", "" + mainPage.deviceManager.getCameras().size());
				FlurryTracker.logEvent("camera num in account", crsMap);
				FlurryTracker.logEvent("Start session after login : CRS",
						CameraDataUtils.buildCrsInfo(mainPage.deviceManager.getCameras()));
			} else {
				crsMap.put("number", "" + mainPage.deviceManager.getCameras().size());
				AnalyticsTracker.logEvent("camera_num_in_account", crsMap, mainPage.deviceManager.getCameraCount());
				crsMap = CameraDataUtils.buildCrsInfo(mainPage.deviceManager.getCameras());
				AnalyticsTracker.logEvent("Start_session_after_login_CRS", crsMap, crsMap.size());
			}

			mainPage.onCamerasLoaded(cameras);

			mainPage.checkClientUpdate();

			// load the cloud events.
			mainPage.loadCloudEvents(true, false);

			mainPage.pendingNotice = true;

			// fill the option menu items.
			mainPage.fillOptionMenuItems(0, 0);

			mainPage.requestRefresh();

			// A startResult of 1 is used only once. It is reset to -1 so that later reloads do not
			// jump to the event list again.
			if (mainPage.startResult == 1) {
				mainPage.startResult = -1;
				String cameraId = mainPage.activity.getIntent().getStringExtra(
						"com.closeli.ipc.stb.gzgd.src");
				long eventStartTime = mainPage.activity.getIntent().getLongExtra(
						"com.closeli.ipc.stb.gzgd.EventStartTime", -1);
				CameraInfo pcInfo = mainPage.getCameraById(cameraId);
				if (pcInfo != null && !mainPage.launchingActivity) {
					// Cancel the jump to the event list when a matching pending event asks for it.
					for (int i = 0; i < mainPage.eventItems.size(); i++) {
						PendingEvent event = mainPage.eventItems.get(i);
						if (event != null) {
							if (event.cameraId == pcInfo.getSrcId()
									&& event.eventType == 2) {
								String appVersion = mainPage.getAppVersion();
								boolean newerVersion = mainPage.isVersionNewer(
										appVersion, event.srcKey);
								// Returning here also skips the rate dialog, the VIP prompt, the
								// analytics step and first-run handling, and leaves hasFirstRun
								// set.
								if (newerVersion) {
									return;
								}
							}
						}
					}
					mainPage.gotoEventList(pcInfo, eventStartTime);
				}
			}

			if (AppConfig.rateDialogEnabled) {
				// Any prompt that is shown turns off the first-run jump. showVipPrompt is still
				// called even when the rate dialog appeared, because the call comes before the &&.
				enableFRJump = !mainPage.showRateDialog() && enableFRJump;
			}

			if (CloudAccount.isVipEnabled()) {
				enableFRJump = !mainPage.showVipPrompt() && enableFRJump;
			}
		} else {
			mainPage.showLoadFailedDialog();

			enableFRJump = false;
		}

		Analytics.logStep(Event.GetCameraList, EventState.Step2);

		// on the first run, jump to the only camera directly
		if (mainPage.hasFirstRun) {
			// The single-camera jump needs exactly one list item, no activity already launching
			// and no prompt shown. Otherwise the bind-phone dialog is shown when that feature is
			// enabled.
			if (!mainPage.launchingActivity && mainPage.cameraItems.size() == 1 && enableFRJump) {
				mainPage.gotoCamera(mainPage.cameraItems.get(0).cameraInfo);
			} else if (AppConfig.bindPhoneEnabled) {
				mainPage.showBindPhoneDialog();
			}
		}

		// Cleared after every load that gets this far, so later loads skip the first-run branch
		// unless the flag is set again.
		mainPage.hasFirstRun = false;

		mainPage.refreshHeadAndFooter(mainPage.activity, false);
	}
}
