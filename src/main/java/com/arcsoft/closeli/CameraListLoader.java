/*
 * Reloads the camera list on a background thread, then merges it into the main page on the UI
 * thread and runs the after-login steps. doInBackground calls loadCameras, and onPostExecute
 * passes the result to onCamerasLoaded. That step reports analytics, saves the list and asks for
 * refreshes. It may also open the event list that the launching intent asks for, and on first run
 * it may jump straight to the only camera. All shared state lives on the MainPhonePage given to
 * the constructor.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.CameraDataUtils;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class CameraListLoader extends BaseAsyncTask<Void, Void, List<CameraInfo>>
{
	final MainPhonePage mainPage;

	CameraListLoader(MainPhonePage mainPage) {
		this.mainPage = mainPage;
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

	/**
	 * Runs off the UI thread; reload must come before getCameras so the list reflects the fresh
	 * load. With the group filter on and the stored GroupId matching two of five cameras, the two
	 * are returned. A null or empty filter result returns all five.
	 */
	protected List<CameraInfo> loadCameras(Void... params)
	{
		mainPage.deviceManager.reload();
		ArrayList<CameraInfo> cameras = mainPage.deviceManager.getCameras();

		if (AppConfig.groupFilterEnabled) {
			PreferenceStore preferences = PreferenceStore.getInstance(mainPage.getActivity().getApplicationContext(), "GeneralInfo");
			List<CameraInfo> filterdCameras = mainPage.filterCamerasByGroup(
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

	/**
	 * Runs on the UI thread. A null list means the load failed, so the failure dialog shows and
	 * the post-login steps are skipped.
	 */
	protected void onCamerasLoaded(List<CameraInfo> cameras)
	{
		if (mainPage.finishing) {
			// skiping to process loaded cameras on logging out.
			return;
		}

		// Stays true only if the list loaded and neither the rate dialog nor the VIP prompt call
		// returned true. It gates the first-run jump below.
		boolean enableFRJump = true;

		// An IllegalArgumentException from dismissing the progress is printed and swallowed so the
		// rest of the handling still runs.
		try {
			mainPage.dismissProgress();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		if (cameras != null) {
			Map<String, String> crsMap = new HashMap<String, String>();
			// Both branches count the device manager's full list, not the possibly filtered list
			// passed in.
			if (AppConfig.productType.getAnalyticsType().equals("Flurry")) {
				crsMap.put("number", "" + mainPage.deviceManager.getCameras().size());
				EventTracker.logEventParams("camera num in account", crsMap);
				EventTracker.logEventParams("Start session after login : CRS",
						CameraDataUtils.buildCrsInfo(mainPage.deviceManager.getCameras()));
			} else {
				crsMap.put("number", "" + mainPage.deviceManager.getCameras().size());
				AnalyticsReporter.onEventValue("camera_num_in_account", crsMap, mainPage.deviceManager.getCameraCount());
				// crsMap is replaced here, so the second event's value is the number of entries
				// buildCrsInfo produced.
				crsMap = CameraDataUtils.buildCrsInfo(mainPage.deviceManager.getCameras());
				AnalyticsReporter.onEventValue("Start_session_after_login_CRS", crsMap, crsMap.size());
			}

			mainPage.mergeCameraList(cameras);

			// keep the list for the next start, which shows it before the cloud answers.
			mainPage.cameraDatabase.save(mainPage.deviceManager.getCameras());

			mainPage.checkClientUpdate();

			// check the cameras' firmware.
			mainPage.refreshCameraSessions(false, false);

			mainPage.pendingNotice = true;

			mainPage.requestRefresh();

			// A startResult of 1 asks for one jump to an event list named by the launch intent. It
			// is reset to -1 first so a later load does not repeat it.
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
							if (pcInfo.getSrcId().equals(event.srcId)
									&& event.type == 2) {
								String appVersion = mainPage.getAppVersion();
								boolean newerVersion = mainPage.isVersionNewer(
										appVersion, event.version);
								if (newerVersion) {
									// This return skips the jump and also the rate, VIP, analytics
									// and first-run steps below and the final refresh.
									return;
								}
							}
						}
					}
					mainPage.openCameraEvent(pcInfo, eventStartTime);
				}
			}

			if (AppConfig.rateDialogEnabled) {
				// showRateDialog is always called when enabled, because it is evaluated before
				// enableFRJump.
				enableFRJump = !mainPage.showRateDialog() && enableFRJump;
			}

			if (AccountSession.isVipEnabled()) {
				enableFRJump = !mainPage.showVipPrompt() && enableFRJump;
			}
		} else {
			mainPage.showLoadFailedDialog();

			enableFRJump = false;
		}

		Analytics.track(AnalyticsEvent.GetCameraList, AnalyticsStep.Step2);

		// on the first run, jump to the only camera directly
		if (mainPage.hasFirstRun) {
			// Needs exactly one merged list item and no activity being launched. When the jump
			// does not happen, the bind-phone dialog may show instead.
			if (!mainPage.launchingActivity && mainPage.cameraItems.size() == 1 && enableFRJump) {
				mainPage.openCameraPreview(mainPage.cameraItems.get(0).camera);
			} else if (AppConfig.bindPhoneEnabled) {
				mainPage.showBindPhoneDialog();
			}
		}

		mainPage.hasFirstRun = false;
		mainPage.setFirstShow(mainPage.activity, false);

		mainPage.requestRefresh();
	}
}
