package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.CameraEventListener;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

/** A failed connection to the cloud ends the wait with a toast. */
class DeviceStateListener implements CameraEventListener {
	final SearchDeviceTabletActivity activity;

	DeviceStateListener(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEvent(int eventId, int errorCode) {
		if (errorCode != 0) {
			activity.dismissProgress();
			DeviceUtils.showToast(activity, activity.getString(R.string.msg_25));
		}
	}
}
