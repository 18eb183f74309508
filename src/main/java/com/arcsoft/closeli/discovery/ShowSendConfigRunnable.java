/*
 * Runs on the UI handler to show the send-config tips view and set its progress text to the
 * send-config message; HideSendConfigRunnable hides the same view.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

class ShowSendConfigRunnable implements Runnable
{
	final SearchDeviceActivity2 activity;
	
	ShowSendConfigRunnable(SearchDeviceActivity2 a)
	{
		activity=a;
	}

	@Override
	public void run()
	{
		activity.findViewById(R.id.setnetwork_tips).setVisibility(View.VISIBLE);
		((TextView)activity.findViewById(R.id.progress_txt)).setText(activity.getString(R.string.send_config));
	}
}
