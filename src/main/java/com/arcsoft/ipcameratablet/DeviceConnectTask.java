package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.discovery.DeviceConfigurator;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.TimeZone;

/** Before the next step, sets the tapped camera to this tablet's time zone, over the LAN. */
class DeviceConnectTask extends BaseAsyncTask<Void, Void, Void> {
	final DeviceItemClickListener listener;
	final DeviceItem device;

	DeviceConnectTask(DeviceItemClickListener listener, DeviceItem device) {
		this.listener = listener;
		this.device = device;
	}

	@Override
	protected Void doInBackground(Void... params) {
		new DeviceConfigurator(listener.activity).setTimeZone(device.getSrcId(), device.getIpAddress(),
				AppConfig.cameraPort, TimeZone.getDefault().getID(), null);
		return null;
	}
}
