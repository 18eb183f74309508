/*
 * Shows the set-Wi-Fi-failed error dialog on the activity reached through the
 * WifiDisconnectWaiter's StatusReceiver.
 */
package com.arcsoft.closeli.discovery;

import com.closeli.ipc.stb.gzgd.R;

class WifiErrorRunnable implements Runnable
{
	final WifiDisconnectWaiter waiter;
	
	WifiErrorRunnable(WifiDisconnectWaiter r)
	{
		waiter=r;
	}

	@Override
	public void run()
	{
		waiter.receiver.activity.showErrorDialog(waiter.receiver.activity.getString(R.string.set_wifi_failed));			
	}
}
