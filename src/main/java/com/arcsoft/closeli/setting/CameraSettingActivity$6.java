/*
 * Logs an analytics event and opens the timing snapshot settings screen. It passes the camera's
 * source id, the profile's image flag, its current timing level, and the activity's list of
 * available levels.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$6 implements View.OnClickListener {
	final CameraSettingActivity activity;

	CameraSettingActivity$6(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		IPCamApplication.getInstance().logEvent("1_Settings_EnterTimingSnapshot");

		Intent intent = new Intent(this.activity,
				CameraSettingClipImagesSettingActivity.class);
		intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
		// Unlike the SD card handler, this reads profile with no null check, so a profile must be
		// loaded before this item is tapped.
		intent.putExtra("com.closeli.ipc.stb.gzgd.Setting_clip_image_status",
				activity.profile.bImage);
		intent.putExtra(
				"com.closeli.ipc.stb.gzgd.Setting_clip_image_current_level",
				activity.profile.sImageTimingLevel);
		intent.putExtra("com.closeli.ipc.stb.gzgd.Setting_clip_image_levles",
				activity.imageTimingLevels);
		this.activity.startActivityForResult(intent, 0);
	}
}
