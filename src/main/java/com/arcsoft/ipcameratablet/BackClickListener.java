/*
 * Handles the on-screen back button by stepping back according to the activity's currentMode,
 * mirroring the KEYCODE_BACK branch of onKeyDown. From the device step it reopens
 * PrepareSearchActivity with the same account extras and finishes. From the other steps it asks
 * onBackMode to show the previous step.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.discovery.PrepareSearchActivity;

class BackClickListener implements View.OnClickListener {
	final SearchDeviceTabletActivity activity;

	BackClickListener(SearchDeviceTabletActivity hidden) {
		activity = hidden;
	}

	@Override
	public void onClick(View v) {
		switch (activity.currentMode) {
		case 1001:
			Intent intent = new Intent();
			intent.putExtra("com.closeli.ipc.stb.gzgd.username", activity.username);
			intent.putExtra("com.closeli.ipc.stb.gzgd.password", activity.password);
			intent.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", activity.cloudToken);
			intent.putExtra("com.closeli.ipc.stb.gzgd.unifiedID", activity.unifiedId);
			intent.putExtra("com.closeli.ipc.stb.gzgd.FromSignUp", activity.fromSignUp);
			intent.putExtra("com.closeli.ipc.stb.gzgd.DeviceIdList", activity.deviceIdList);
			intent.setClass(activity, PrepareSearchActivity.class);
			activity.startActivity(intent);
			// finishing is shared with onKeyDown, NextClickListener and goToMainScreen, so only
			// the first of them calls finish().
			if(!activity.finishing){
				activity.finishing = true;
				activity.finish();
			}
			break;
		case 1002:
			activity.onBackMode(activity.currentMode);
			break;
		case 1003:
			// With changeStorage set this button ignores the tap, whereas the back key in
			// onKeyDown passes it to the superclass.
			if(!activity.changeStorage){
				activity.onBackMode(activity.currentMode);
			}
			break;
		case 1004:
			activity.onBackMode(activity.currentMode);
			break;
		default:
			break;
		}
	}
}
