/*
 * Shows the msg_25 toast for XmlUploadCallback, reaching the activity through
 * parent.parent.activity.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class XmlUploadToastRunnable implements Runnable {
	final XmlUploadCallback parent;

	XmlUploadToastRunnable(XmlUploadCallback hidden) {
		parent = hidden;
	}

	@Override
	public void run() {
		DeviceUtils.showToast(parent.parent.activity.getBaseContext(),parent.parent.activity.getString(R.string.msg_25));
	}
}
