/*
 * Runs on the UI handler to hide the send-config tips view. When visible is true it also shows the
 * Next layout; otherwise that layout is left as it is.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.closeli.ipc.stb.gzgd.R;

class HideSendConfigRunnable implements Runnable
{
	final SearchDeviceActivity2 outer;
	final boolean visible;
	
	HideSendConfigRunnable(SearchDeviceActivity2 a,boolean b)
	{
		outer=a;
		visible=b;
	}

	@Override
	public void run()
	{
		outer.findViewById(R.id.setnetwork_tips).setVisibility(View.GONE);
		if (visible)
		{
			outer.nextLayout.setVisibility(View.VISIBLE);
		}
	}
}
