/*
 * Opens DeviceSettingActivity for the camera whose DeviceItem is the clicked view's tag, after
 * logging an analytics event. The activity keeps one instance as settingsClickListener. The title,
 * path, source id and IP address go along as extras, and a view with no tag does nothing.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.arcsoft.closeli.discovery.DeviceSettingActivity;

class DeviceSettingsClickListener implements View.OnClickListener {
	final SearchDeviceTabletActivity activity;

	DeviceSettingsClickListener(SearchDeviceTabletActivity hidden) {
		activity = hidden;
	}

	@Override
	public void onClick(View v) {
		IPCamApplication.getInstance().logEvent("1_Video_CameraSettings");
		DeviceItem item = (DeviceItem) v.getTag();
		if (item != null) {
			Intent intent = new Intent();
			intent.putExtra("com.closeli.ipc.stb.gzgd.Title", item.getName());
			intent.putExtra("com.closeli.ipc.stb.gzgd.path", item.getPath());
			intent.putExtra("com.closeli.ipc.stb.gzgd.src", item.getSrcId());
			intent.putExtra("com.closeli.ipc.stb.gzgd.IpAddress", item.getIpAddress());
			intent.setClass(activity, DeviceSettingActivity.class);
			activity.startActivity(intent);
		}
	}
}
