/*
 * Shows the cloud_invalid toast when the item is tapped; nothing else happens.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class CameraSettingActivity$9 implements View.OnClickListener {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$9(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		DeviceUtils.showToastRes(activity, R.string.cloud_invalid);
	}
}
