package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.account.FileTransferCallback;

import java.io.File;

/** The end of the upload of the rewritten device list: the temporary file goes, the screen closes. */
class XmlUploadCallback implements FileTransferCallback {
	final DevicesXmlCallback parent;
	final File file;

	XmlUploadCallback(DevicesXmlCallback parent, File file) {
		this.parent = parent;
		this.file = file;
	}

	@Override
	public void onComplete(int code) {
		parent.activity.dismissProgress();
		if (code != 0) {
			parent.activity.runOnUiThread(new XmlUploadToastRunnable(this));
		}
		if (file.exists()) {
			file.delete();
		}
		parent.activity.goToMainScreen();
	}
}
