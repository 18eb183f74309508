/*
 * Handles a tap on a storage server row. It clears the cloud radio image, marks the row selected
 * and saves the server's source id as the storage destination preference. It then sends a target
 * holding the server's address and id to every camera through wifiSearcher.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Iterator;

class NasItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchDeviceActivity2 activity;
	
	NasItemClickListener(SearchDeviceActivity2 a)
	{
		activity=a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		activity.chooseCloudButton.setImageResource(R.drawable.setup_3_radio_n);

		activity.nasListView.setSelection(position);
		activity.selectedIndex = position;
		activity.nasListView.invalidateViews();

		try
		{
			// selectedIndex was just set to position, so this reads the tapped row. An
			// out-of-range index or any later failure is caught below and only logged, which skips
			// the remaining requests.
			DeviceItem device = activity.storageNetworks.get(activity.selectedIndex);
			if (device != null)
			{
				// Save in app
				PreferenceStore store = PreferenceStore.getInstance(activity.getApplicationContext(), "GeneralInfo");
				store.put("com.closeli.ipc.stb.gzgd.StorageDestination", device.getSrcId()).commit();
			}

			// Save in camera
			ConfigTarget target = new ConfigTarget();
			target.address = device.getIpAddress();
			target.destination = device.getSrcId();

			Iterator<DeviceItem> iter = activity.devices.iterator();
			while (iter.hasNext())
			{
				DeviceItem cameraDevice = iter.next();
				activity.wifiSearcher.sendRequest(cameraDevice.getSrcId(), cameraDevice.getIpAddress(), AppConfig.cameraPort, target);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

}
