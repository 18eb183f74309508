/*
 * Reacts to the camera on/off switch by refreshing the switch title, then either deferring the
 * change or logging analytics, showing progress and sending setting 1815. The request goes over
 * HTTP through PurchaseManager or over XMPP through XmppClient, depending on
 * AppConfig.useHttpSetting. The matching listener on the activity receives the reply.
 */
package com.arcsoft.closeli.setting;

import android.widget.CompoundButton;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.closeli.ipc.stb.gzgd.R;

class CameraSettingActivity$37 implements CompoundButton.OnCheckedChangeListener {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$37(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// With showCameraOnOffTitle set, the title follows the switch's current state; otherwise
		// one fixed title is shown whatever the state.
		if(AppConfig.showCameraOnOffTitle) {
			this.activity.cameraSwitchItem.setTitleText(activity
					.getString(this.activity.cameraSwitchItem
							.isSwitchOn() ? R.string.setting_camera_on
							: R.string.setting_camera_off));
		} else {
			this.activity.cameraSwitchItem.setTitleText(activity.getString(R.string.setting_block_camera_xunpuyi));
		}
		if(activity.cameraSwitchItem.isSelected()) {
			// While the switch item is selected nothing is logged or sent here; the change is
			// handed to CameraSettingActivity$37$1 on the activity handler after 50 ms.
			this.activity.handler.postDelayed(new CameraSettingActivity$37$1(this, isChecked), 50L);
		} else {
			// Separate event names record on and off, but both share the same Step1 analytics step
			// below.
			if (isChecked) {
				IPCamApplication.getInstance().logEvent("1_Settings_TurnOn");
			} else {
				IPCamApplication.getInstance().logEvent("1_Settings_TurnOff");
			}
			Analytics.trackStep(AnalyticsEvent.CameraTurnOnOff,
					AnalyticsStep.Step1);
			activity.showProgress();
			// Setting 1815 switches the camera: 1 turns it on, 4 turns it off
			if (AppConfig.useHttpSetting) {
				// Checked sends value 1 and unchecked sends 4; the -1 argument is the same in both
				// transports.
				PurchaseManager.updateSetting(activity.cameraInfo.getSrcId(),
						1815, -1,
						isChecked ? Integer.valueOf(1)
								: Integer.valueOf(4),
						activity.httpSettingListener);
			} else {
				XmppClient.updateSetting(this.activity.cameraInfo.getSrcId(),
						new XmppRequest(1815, -1,
								isChecked ? Integer.valueOf(1)
										: Integer.valueOf(4)),
						activity.xmppSettingListener);
			}
		}
	}
}
