/*
 * Fetches the account's device list on a worker thread to see whether the first camera in the
 * activity's device list is registered. A match broadcasts an add-camera intent built from the
 * server entry, finishes the activity with success and records step 6. No match, a null list or
 * any exception falls through to posting CameraAddedRunnable, but only while task.running is set
 * and the thread is not interrupted.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.esd.DeviceInfo;

import java.util.LinkedHashMap;

class CameraCheckRunnable implements Runnable
{
	final ConfigSearchTask task;
	
	CameraCheckRunnable(ConfigSearchTask t)
	{
		task=t;
	}

	@Override
	public void run()
	{
		try
		{
			LinkedHashMap<String, DeviceInfo> devs = PurchaseManager.getDeviceList(true);

			// An interrupt raised while the list was being fetched ends the check here with only a
			// log line, so no dialog is posted.
			if (Thread.currentThread().isInterrupted())
			{
				AppLog.info("SearchDeviceExActivity", String.format("checkCameraListInThread, interrupted=[%s]",
						Thread.currentThread().isInterrupted()));
				return;
			}

			if (devs != null)
			{

				boolean found = false;
				for (DeviceInfo dev : devs.values())
				{
					if (dev == null)
					{
						continue;
					}

					// The match is a case-insensitive substring test, and only devices.get(0) is
					// compared: a server id "ABC123-XYZ" matches srcId "abc123". The first match
					// stops the loop, so at most one broadcast is sent.
					if (task.activity.devices != null && task.activity.devices.size() > 0
							&& dev.sDeviceID.toLowerCase().contains(task.activity.devices.get(0).srcId.toLowerCase()))
					{
						found = true;

						Intent pushIntent = new Intent("com.closeli.ipc.stb.gzgd.AddCamera");
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.src", dev.sDeviceID);
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.Title", dev.sDeviceName);
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.did", dev.sDid);
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.feature", dev.sComment);
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceId", dev.iServiceID);
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.DvrServiceName", dev.sServiceName);
						pushIntent.putExtra("com.closeli.ipc.stb.gzgd.ConfigResult", true);
						task.activity.sendBroadcast(pushIntent);

						break;
					}
				}

				if (found)
				{
					task.activity.finishAndNavigate(true);
					Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step6);
					return;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (task.running && !Thread.currentThread().isInterrupted())
		{
			task.activity.uiHandler.post(new CameraAddedRunnable(CameraCheckRunnable.this));
		}
	}
}
