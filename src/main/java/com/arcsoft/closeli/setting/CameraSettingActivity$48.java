/*
 * A second handler for the camera on/off switch which, unlike CameraSettingActivity$37, checks the
 * turn-off schedule before acting. It rebuilds ScheduleInfo objects from the profile's
 * cScheduleTurnOff values and notes whether any schedule is active. If
 * AppConfig.warnScheduleOnManualTurnOff is set and a schedule is active, a heads-up dialog decides
 * the next step through CameraSettingActivity$48$2 and $48$3. Otherwise setting 1815 is sent at
 * once over HTTP or XMPP.
 */
package com.arcsoft.closeli.setting;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.closeli.xmpp.XmppClient;
import com.arcsoft.closeli.xmpp.XmppRequest;
import com.arcsoft.esd.ValueInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

class CameraSettingActivity$48 implements CompoundButton.OnCheckedChangeListener {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$48(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The title always follows the switch state here; AppConfig.showCameraOnOffTitle is not
		// consulted.
		this.activity.cameraSwitchItem.setTitleText(activity
				.getString(this.activity.cameraSwitchItem
						.isSwitchOn() ? R.string.setting_camera_on
						: R.string.setting_camera_off));
		// A selected switch item hands the change to CameraSettingActivity$48$1 after 50 ms and
		// skips the schedule check entirely.
		if (this.activity.cameraSwitchItem.isSelected()) {
			this.activity.handler.postDelayed(new CameraSettingActivity$48$1(this, isChecked), 50L);
			return;
		}
		ArrayList scheduleList = new ArrayList();
		// scheduleActive works as a flag: it becomes 1 on the first enabled entry, or on any entry
		// when auto turn on/off is enabled for the camera, and never returns to 0. An empty or
		// null list leaves it 0, even with auto turn on/off enabled.
		int scheduleActive = 0;
		ValueInfo[] valueList = this.activity.profile.cScheduleTurnOff.valueList;
		if (valueList != null) {
			int length = valueList.length;
			for (int index = 0; index < length; index++) {
				ScheduleInfo scheduleInfo = ScheduleInfo
						.fromValueInfo(valueList[index], activity.cameraInfo);
				if ((scheduleInfo.isEnabled())
						|| (this.activity.cameraInfo.isAutoTurnOnOffEnabled()))
					scheduleActive = 1;
				scheduleList.add(scheduleInfo);
			}
		}
		// Ask for confirmation before switching manually while a schedule is active
		if ((AppConfig.warnScheduleOnManualTurnOff) && (scheduleActive != 0)) {
			AlertDialog dialog = DialogBuilder
					.newBuilder(activity).create();
			dialog.setTitle(activity
					.getString(R.string.heads_up));
			dialog
					.setMessage(activity
							.getString(R.string.setting_schedule_auto_turn_on_off_turn_off_camera_by_manual));
			// -1 and -2 are DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE, so confirming
			// runs CameraSettingActivity$48$2 and cancelling runs $48$3, and both receive
			// isChecked.
			dialog.setButton(-1, activity
					.getString(R.string.setting_face_got_it),
					new CameraSettingActivity$48$2(this, isChecked));
			dialog.setButton(-2, activity
					.getString(R.string.cancel), new CameraSettingActivity$48$3(
					this, isChecked));
			dialog.show();
		} else {
			// With no active schedule, or with the warning turned off, the request goes out
			// straight away with 1 for on and 4 for off.
			Analytics.trackStep(AnalyticsEvent.CameraTurnOnOff,
					AnalyticsStep.Step1);
			activity.showProgress();
			if (AppConfig.useHttpSetting) {
				PurchaseManager.updateSetting(activity.cameraInfo.getSrcId(),
						1815, -1,
						isChecked ? Integer.valueOf(1)
								: Integer.valueOf(4),
						activity.httpSettingListener);
			} else {
				XmppClient.updateSetting(activity.cameraInfo.getSrcId(),
						new XmppRequest(1815, -1,
								isChecked ? Integer.valueOf(1)
										: Integer.valueOf(4)),
						activity.xmppSettingListener);
			}
		}
	}
}
