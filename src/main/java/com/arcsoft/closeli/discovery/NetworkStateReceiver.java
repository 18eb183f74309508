/*
 * Sets the activity's networkDown flag when a network-state broadcast reports the network as down
 * while the list state (1002) is active. A missing extra counts as up, and this receiver never
 * clears the flag.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NetworkStateReceiver extends BroadcastReceiver
{
	final SearchDeviceActivity2 activity;
	
	NetworkStateReceiver(SearchDeviceActivity2 a)
	{
		activity=a;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		boolean currentState = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true);
		if (!currentState)
		{
			if (activity.currentState == 1002)
			{
				activity.networkDown = true;
			}
		}
	}
}
