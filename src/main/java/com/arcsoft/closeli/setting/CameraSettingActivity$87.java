/*
 * Receives the outcome of removing a device. Progress is dismissed first; then success refreshes
 * the device list through DeviceManager, and failure calls access$14400 with msg_18.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.device.DeviceManager;
import com.arcsoft.closeli.device.RemoveCallback;
import com.arcsoft.closeli.device.RemoveResult;
import com.closeli.ipc.stb.gzgd.R;

class CameraSettingActivity$87 implements RemoveCallback {
	final CameraSettingActivity activity;

	CameraSettingActivity$87(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRemoveResult(RemoveResult result, boolean success, int code) {
		this.activity.dismissProgress();
		if (success)
			DeviceManager.getInstance().refreshDeviceList();
		else
			CameraSettingActivity.access$14400(this.activity, R.string.msg_18);
	}
}
