/*
 * Posted to the UI thread when the config download reports a non-zero status. It closes the
 * progress dialog and shows a long error toast.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class ConfigErrorRunnable implements Runnable
{
	final ConfigFileCallback callback;
	
	ConfigErrorRunnable(ConfigFileCallback c)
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
