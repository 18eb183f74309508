/*
 * Posted to the UI thread when parsing or rewriting the downloaded config throws. It closes the
 * progress dialog and shows a long error toast.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class DownloadFailedRunnable implements Runnable
{
	final ConfigFileCallback callback;
	
	DownloadFailedRunnable(ConfigFileCallback c)
	{
		callback=c;
	}

	@Override
	public void run()
	{
		callback.outer.dismissProgress();
		DeviceUtils.showToastLong(callback.outer.getBaseContext(), callback.outer.getString(R.string.msg_25));
	}
}
