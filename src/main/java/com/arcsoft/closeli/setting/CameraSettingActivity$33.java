/*
 * Opens the local storage status screen for this camera when the item is tapped. It passes the
 * camera's source id and the SD card status from the loaded profile, and waits for a result with
 * request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$33 implements View.OnClickListener {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$33(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	 public void onClick(View view) {
		 Intent intent = new Intent(this.activity, CameraSettingEyePlusLocalStorageStatusActivity.class);
		 intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
		 // Without a loaded profile or SD card entry, the status falls back to 1, which
		 // CameraSettingActivity$91 shows with the setting_sdcard_status_none text.
		 if ((this.activity.profile != null) && (this.activity.profile.cSDCard != null))
			 intent.putExtra("com.closeli.ipc.stb.gzgd.Setting_sdcard_status", this.activity.profile.cSDCard.status);
		 else
			 intent.putExtra("com.closeli.ipc.stb.gzgd.Setting_sdcard_status", 1);
		 this.activity.startActivityForResult(intent, 0);
	 }
}
