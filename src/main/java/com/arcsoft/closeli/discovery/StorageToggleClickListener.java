/*
 * Handles a click on the cloud storage row. When changing storage, it sends a SetStorageTask over
 * ConnectionMonitor's session to each camera and tracks replies in storageResults for
 * StatusReceiver. The target alternates with the stored preference: the cloud destination string
 * or the empty string. Otherwise it deselects any storage server, saves the cloud destination
 * locally and sends it to every listed camera through wifiSearcher.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.setting.SetStorageTask;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class StorageToggleClickListener implements View.OnClickListener
{
	final SearchDeviceActivity2 activity;
	
	StorageToggleClickListener(SearchDeviceActivity2 a)
	{
		activity=a;
	}

	@Override
	public void onClick(View view)
	{
		if (activity.changeStorage)
		{
			// If the stored destination is already the cloud one, target stays the empty string;
			// otherwise it becomes the cloud destination string.
			String target = "";
			PreferenceStore store = PreferenceStore.getInstance(activity.getApplicationContext(), "GeneralInfo");
			if (!store.getString("com.closeli.ipc.stb.gzgd.StorageDestination", "").equals("ArcSoftCloud"))
			{
				target = "ArcSoftCloud";
			}

			// Earlier results mean this is a retry: only cameras not marked 1 get a new task and
			// are reset to 0. With {a:1, b:-1}, only b is sent. If all are 1, nothing is sent and
			// the progress closes at once.
			if (activity.storageResults != null && activity.storageResults.size() > 0)
			{
				activity.showProgress(null, activity.getString(R.string.connecting_message));

				boolean hasSent = false;

				Iterator<String> iter = activity.storageResults.keySet().iterator();
				while (iter.hasNext())
				{
					String key = iter.next();
					if (activity.storageResults.get(key) != 1)
					{
						SetStorageTask service = new SetStorageTask(activity, ConnectionMonitor.getSession(), key, target, "0.0.0.0", 10);
						service.start();
						activity.storageResults.put(key, 0);
						hasSent = true;
					}
				}

				if (!hasSent)
				{
					activity.dismissProgress();
				}
			}
			else
			{
				// First run: every key in ConnectionMonitor.cameras gets a task and a 0 entry, and
				// an empty map sends nothing and closes the progress. A null map shows a failure
				// toast without opening progress.
				Map<String, String> sessionMap = ConnectionMonitor.cameras;
				if (sessionMap != null)
				{
					if (activity.storageResults == null)
					{
						activity.storageResults = new HashMap<String, Integer>();
					}
					else
					{
						activity.storageResults.clear();
					}

					activity.showProgress(null, activity.getString(R.string.connecting_message));

					boolean hasSent = false;

					Iterator<String> iter = sessionMap.keySet().iterator();
					while (iter.hasNext())
					{
						String key = iter.next();
						SetStorageTask service = new SetStorageTask(activity, ConnectionMonitor.getSession(), key, target, "0.0.0.0", 10);
						service.start();
						activity.storageResults.put(key, 0);
						hasSent = true;
					}

					if (!hasSent)
					{
						activity.dismissProgress();
					}
				}
				else
				{
					DeviceUtils.showToastLong(activity, activity.getString(R.string.set_storage_failed));
				}
			}
		}
		else
		{
			// -1 means no storage server row is selected, and invalidateViews redraws the rows to
			// match.
			activity.selectedIndex = -1;
			activity.nasListView.invalidateViews();

			try
			{
				// Save in app
				PreferenceStore store = PreferenceStore.getInstance(activity.getApplicationContext(), "GeneralInfo");
				store.put("com.closeli.ipc.stb.gzgd.StorageDestination", "ArcSoftCloud").commit();

				// Save in camera
				ConfigTarget configTarget = new ConfigTarget();
				configTarget.address = "0.0.0.0";
				configTarget.destination = "ArcSoftCloud";

				Iterator<DeviceItem> iter = activity.devices.iterator();
				while (iter.hasNext())
				{
					DeviceItem device = iter.next();
					activity.wifiSearcher.sendRequest(device.getSrcId(), device.getIpAddress(), AppConfig.cameraPort, configTarget);
				}

				activity.chooseCloudButton.setImageResource(R.drawable.setup_3_radio_c);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

}
