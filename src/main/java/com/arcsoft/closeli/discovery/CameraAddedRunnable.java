/*
 * Runs on the UI handler after CameraCheckRunnable ends without matching the new camera. It
 * records analytics step 6, closes the progress dialog, and uses the activity's alreadyRegistered
 * flag to choose between the timeout dialog and the already-registered dialog.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.closeli.ipc.stb.gzgd.R;

class CameraAddedRunnable implements Runnable
{
	final CameraCheckRunnable check;
	
	CameraAddedRunnable(CameraCheckRunnable r)
	{
		check=r;
	}

	@Override
	public void run()
	{
		Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step6);

		check.task.activity.dismissProgress();

		if (!check.task.activity.alreadyRegistered)
		{
			check.task.activity.showWifiInfoDialog(check.task.activity.getString(R.string.adhoc_timeout));
		}
		else
		{
			check.task.activity.showMessageDialog(check.task.activity.getString(R.string.uh_oh), R.string.already_registered);
		}				
	}
	
}
