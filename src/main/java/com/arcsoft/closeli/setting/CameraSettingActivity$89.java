/*
 * Confirms a firmware update from the update dialog. If the camera is online, it broadcasts an
 * UpdateCameraFirmware intent with the source id and closes the settings screen. Otherwise it
 * shows a lost-connection toast and the screen stays open.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.network.ConnectionMonitor;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class CameraSettingActivity$89 implements DialogInterface.OnClickListener {
	
	final CameraSettingActivity activity;

	 CameraSettingActivity$89(CameraSettingActivity activity) {
		 this.activity = activity;
	 }

	 @Override
	 public void onClick(DialogInterface dialog, int which) {
		 dialog.dismiss();
		 // updateDialog is cleared on both paths, so the activity no longer holds the dismissed
		 // dialog.
		 activity.updateDialog = null;
		 if (ConnectionMonitor.isCameraOnline(activity.cameraInfo.getSrcId())) {
			 Intent intent = new Intent("com.closeli.ipc.stb.gzgd.UpdateCameraFirmware");
			 intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
			 this.activity.sendBroadcast(intent);
			 this.activity.finish();
		 } else {
			 DeviceUtils.showToast(this.activity.getApplicationContext(), this.activity.getString(R.string.lost_connection));
		 }
	 }
}
