/*
 * In the background, sends this tablet's default time zone id to each found camera, at its IP
 * address and AppConfig.cameraPort, through one DeviceConfigurator.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.discovery.DeviceConfigurator;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.ArrayList;
import java.util.TimeZone;

/** Before the next step, sets the found cameras to this tablet's time zone, over the LAN. */
class DeviceSyncTask extends BaseAsyncTask<Void, Void, Void> {
	final NextClickListener listener;
	private final ArrayList<DeviceItem> devices;

	DeviceSyncTask(NextClickListener listener) {
		this.listener = listener;
		// The list is copied on the constructing thread, so changes made later to activity.devices
		// do not reach the background loop.
		devices = new ArrayList<DeviceItem>(listener.activity.devices);
	}

	@Override
	protected Void doInBackground(Void... params) {
		DeviceConfigurator configurator = new DeviceConfigurator(listener.activity);
		for (DeviceItem device : devices) {
			configurator.setTimeZone(device.getSrcId(), device.getIpAddress(), AppConfig.cameraPort,
					TimeZone.getDefault().getID(), null);
		}
		return null;
	}
}
