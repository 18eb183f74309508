/*
 * Shows a long error toast on the activity reached through the ConfigUploadCallback's
 * ConfigFileCallback. Unlike ConfigErrorRunnable, it does not close the progress dialog.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class UploadFailedRunnable implements Runnable
{
	final ConfigUploadCallback upload;
	
	UploadFailedRunnable(ConfigUploadCallback cb)
	{
		upload=cb;
	}

	@Override
	public void run()
	{
		DeviceUtils.showToastLong(upload.callback.outer.getBaseContext(), upload.callback.outer.getString(R.string.msg_25));
	}	
}
