/*
 * Opens CameraSettingMonitorActivity for this camera when the item is tapped, passing only its
 * source id.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$46 implements View.OnClickListener {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$46(CameraSettingActivity activity) {
		this.activity = activity;
	}

	  @Override
	public void onClick(View view) {
		  Intent intent = new Intent(this.activity, CameraSettingMonitorActivity.class);
		  intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
		  // This screen is started without a request code, so it sends no result back to the
		  // settings activity.
		  this.activity.startActivity(intent);
	  }
}
