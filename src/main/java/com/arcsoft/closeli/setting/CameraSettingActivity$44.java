/*
 * Handles the image rotation dialog result: closes the current dialog, stores a returned angle in
 * the profile, then calls access$16600 and checkFirmwareUpdate.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

class CameraSettingActivity$44 implements CameraSettingsCallback {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$44(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSettingChanged(Bundle bundle) {
		if (activity.currentSettingDialog != null) {
			activity.currentSettingDialog.close();
			activity.currentSettingDialog = null;
		}
		// A missing angle reads as -1 and leaves iCameraImageRotate unchanged; 0 is accepted and
		// stored.
		int angle = bundle.getInt("com.closeli.ipc.stb.gzgd.RotateImageAngle", -1);
		if (angle >= 0) {
			activity.profile.iCameraImageRotate = angle;
		}
		CameraSettingActivity.access$16600(activity, activity.profile);
		activity.checkFirmwareUpdate();
	}

}
