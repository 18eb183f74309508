/*
 * Logs an analytics event and opens the timing snapshot gallery for this camera, passing only its
 * source id and waiting for a result with request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$7 implements View.OnClickListener {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$7(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		IPCamApplication.getInstance().logEvent("1_Settings_ViewTimingSnapshot");
		Intent intent = new Intent(this.activity, CameraSettingClipImagesActivity.class);
		intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
		this.activity.startActivityForResult(intent, 0);
	}
}
