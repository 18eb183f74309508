/*
 * Handles a tap on a storage server in the NAS list. The tapped row becomes selectedNasIndex and
 * the cloud radio image is cleared. The server's srcId is saved as the storage destination, and
 * every discovered camera is sent a ConfigTarget with that server's address and id. An exception,
 * such as a position outside nasDevices, is printed and ignored.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.discovery.ConfigTarget;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.arcsoft.closeli.AppConfig;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Iterator;

class NasItemClickListener implements AdapterView.OnItemClickListener {
	final SearchDeviceTabletActivity activity;

	NasItemClickListener(SearchDeviceTabletActivity hidden0) {
		super();
		activity = hidden0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.chooseCloudButton.setImageResource(R.drawable.setup_3_radio_n);
		activity.nasList.setSelection(position);
		activity.selectedNasIndex = position;
		// Redraws the rows after selectedNasIndex changes.
		activity.nasList.invalidateViews();

		try {
			DeviceItem nas = activity.nasDevices.get(activity.selectedNasIndex);
			if(nas != null) {
				PreferenceStore destinationStore = PreferenceStore.getInstance(activity.getApplicationContext(), "GeneralInfo");
				destinationStore.put("com.closeli.ipc.stb.gzgd.StorageDestination", nas.getSrcId()).commit();
			}

			ConfigTarget cameraTarget = new ConfigTarget();
			cameraTarget.address = nas.getIpAddress();
			cameraTarget.destination = nas.getSrcId();
			for (Iterator<DeviceItem> iter = activity.devices.iterator(); iter.hasNext(); ) {
				DeviceItem device = iter.next();
				activity.discoveryManager.sendRequest(device.getSrcId(), device.getIpAddress(), AppConfig.cameraPort, cameraTarget);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
