/*
 * Posted to the UI thread when the devices.xml download fails; it clears progress and shows the
 * msg_25 toast.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class DownloadErrorRunnable implements Runnable {
	final DevicesXmlCallback parent;

	DownloadErrorRunnable(DevicesXmlCallback hidden) {
		parent = hidden;
	}

	@Override
	public void run() {
		parent.activity.dismissProgress();
		DeviceUtils.showToast(parent.activity.getBaseContext(),parent.activity.getString(R.string.msg_25));
	}
}
