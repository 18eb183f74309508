/*
 * Handles the result of the night vision dialog. It closes and clears the open dialog and copies
 * any values present in the returned bundle into the activity's profile. It then passes the
 * profile to access$15100 and calls checkFirmwareUpdate.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

class CameraSettingActivity$43 implements CameraSettingsCallback {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$43(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSettingChanged(Bundle bundle) {
		// Clearing the reference after close means a later callback finds null and does not close
		// the same dialog again.
		if (activity.currentSettingDialog != null) {
			activity.currentSettingDialog.close();
			activity.currentSettingDialog = null;
		}
		// Each missing key reads as -1, so only values of 0 or more overwrite the profile; e.g. a
		// bundle holding only NightVisionStatus 2 changes iNightVision and leaves the three
		// sensitivity fields as they were.
		int nightVision = bundle.getInt("com.closeli.ipc.stb.gzgd.NightVisionStatus", -1);
		int sensitivityOpen = bundle.getInt("com.closeli.ipc.stb.gzgd.NightVisionSensitivityOpen", -1);
		int sensitivityClose = bundle.getInt("com.closeli.ipc.stb.gzgd.NightVisionSensitivityClose", -1);
		int sensitivityLevel = bundle.getInt("com.closeli.ipc.stb.gzgd.SensitivityLevel", -1);
		if (nightVision >= 0) {
			activity.profile.iNightVision = nightVision;
		}
		if (sensitivityOpen >= 0) {
			activity.profile.iNightVisionSensitivity_Open = sensitivityOpen;
		}
		if (sensitivityClose >= 0) {
			activity.profile.iNightVisionSensitivity_Close = sensitivityClose;
		}
		if (sensitivityLevel >= 0) {
			activity.profile.iNightVisionSensitivity_Level = sensitivityLevel;
		}
		CameraSettingActivity.access$15100(activity, activity.profile);
		activity.checkFirmwareUpdate();
	}
}
