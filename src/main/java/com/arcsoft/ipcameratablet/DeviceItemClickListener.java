/*
 * Handles a tap on a discovered camera, acting only in MODE_DEVICE and only for a position inside
 * devices. With Wi-Fi tips, cloud mode and productType mode 2 all off, it logs in when needed and
 * then downloads the device config. Otherwise it runs DeviceConnectTask for the tapped camera and
 * moves to the next step.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.closeli.ipc.stb.gzgd.R;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
	final SearchDeviceTabletActivity activity;

	DeviceItemClickListener(SearchDeviceTabletActivity hidden) {
		activity = hidden;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch(activity.currentMode){
		case 1001:
			if(position < activity.devices.size()) {
				DeviceItem deviceItem = activity.devices.get(position);
				if (deviceItem != null) {
					if(!AppConfig.wifiTipsEnabled && !AppConfig.cloudMode && AppConfig.productType.getMode() != 2){
						activity.showProgress(null, activity.getString(R.string.msg_22));
						// loginState 0 or 2 needs a fresh login whose callback downloads the
						// config, while any other state downloads at once. A false return from
						// login clears progress, shows a toast and leaves for the main screen.
						if(AccountSession.loginState == 0 || AccountSession.loginState == 2){
							if(!AccountSession.login(activity, activity.username, activity.password, activity.cloudToken, activity.unifiedId, new DeviceLoginCallback(DeviceItemClickListener.this))){
								activity.dismissProgress();
								DeviceUtils.showToast(activity.getBaseContext(), activity.getString(R.string.msg_25));
								activity.goToMainScreen();
							}
						}else
							activity.downloadDeviceConfig();
					}else {
						DeviceConnectTask deviceConnectionTask = new DeviceConnectTask(DeviceItemClickListener.this, deviceItem);
					    deviceConnectionTask.execute((Void[]) null);

						// switchMode runs right after execute, without waiting for the task to
						// finish.
						activity.switchMode(activity.currentMode);
					}
				}
			}
			break;
		default:
			break;
		}
	}
}
