/*
 * Handles the Next/Done button and moves the setup flow forward according to currentMode. The
 * device and Wi-Fi steps either switch to the next step or, with the listed flags off, log in and
 * download the cloud device config. The storage step finishes in a storage-only visit and
 * otherwise logs in and downloads. The ad hoc step starts the cloud camera check, logging in first
 * when not connected. Each login path has its own callback class, and on success each continues
 * with downloadDeviceConfig.
 */
package com.arcsoft.ipcameratablet;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class NextClickListener implements View.OnClickListener {
	final SearchDeviceTabletActivity activity;

	NextClickListener(SearchDeviceTabletActivity hidden) {
		activity = hidden;
	}

	@Override
	public void onClick(View v) {
		switch (activity.currentMode) {
		case 1001:
			// DeviceSyncTask runs only when cameras were found, but the step switches either way.
			if(AppConfig.wifiTipsEnabled || AppConfig.cloudMode || AppConfig.productType.getMode() == 2){
				if (activity.devices.size() > 0) {
					DeviceSyncTask deviceSyncTask = new DeviceSyncTask(NextClickListener.this);
					deviceSyncTask.execute((Void[]) null);
				}
				activity.switchMode(activity.currentMode);
			}else {
				activity.showProgress(null, activity.getString(R.string.msg_22));
				// loginState 0 or 2 needs a login first; in any other state the config downloads
				// at once.
				if(AccountSession.loginState == 0 || AccountSession.loginState == 2){
					if(!AccountSession.login(activity, activity.username, activity.password, activity.cloudToken, activity.unifiedId, new NextDeviceLoginCallback(NextClickListener.this))){
						activity.dismissProgress();
						DeviceUtils.showToast(activity.getBaseContext(), activity.getString(R.string.msg_25));
						activity.goToMainScreen();
					}
				}else{
					activity.downloadDeviceConfig();
				}
			}
			break;
		case 1002:
			if(AppConfig.cloudMode || AppConfig.productType.getMode() == 2){
				activity.switchMode(activity.currentMode);
			}else {
				activity.showProgress(null, activity.getString(R.string.msg_22));
				if(AccountSession.loginState == 0 || AccountSession.loginState == 2){
					// As in the device step, a false return from login is checked here.
					if(!AccountSession.login(activity, activity.username, activity.password, activity.cloudToken, activity.unifiedId, new NextCloudLoginCallback(NextClickListener.this))){
						activity.dismissProgress();
						DeviceUtils.showToast(activity.getBaseContext(), activity.getString(R.string.msg_25));
						activity.goToMainScreen();
					}
				}else{
					activity.downloadDeviceConfig();
				}
			}
			break;
		case 1003:
			// In a storage-only visit Done just finishes, guarded by the shared finishing flag.
			if(activity.changeStorage){
				if(!activity.finishing){
					activity.finishing = true;
					activity.finish();
				}
			}
			else{
				activity.showProgress(null, activity.getString(R.string.msg_22));
				if(AccountSession.loginState == 0 || AccountSession.loginState == 2){
					if(!AccountSession.login(activity, activity.username, activity.password, activity.cloudToken, activity.unifiedId, new NextStorageLoginCallback(NextClickListener.this))){
						activity.dismissProgress();
						DeviceUtils.showToast(activity.getBaseContext(), activity.getString(R.string.msg_25));
						activity.goToMainScreen();
					}
				}else{
					activity.downloadDeviceConfig();
				}
			}
			break;
		case 1004:
			// With no cameras the flow ends at the main screen. With cameras, a connected
			// ConnectionMonitor starts the check at once; otherwise loginCloud runs, and a
			// logincompleted broadcast with code 0 starts the check in DeviceEventReceiver.
			if(activity.devices.size() > 0){
				if(ConnectionMonitor.isConnected())
					activity.startCameraCheck();
				else {
					activity.loginCloud();
				}
			} else
				activity.goToMainScreen();
			break;
		default:
			break;
		}
	}
}
