/*
 * Opens the shared schedule editor for cloud recording, built from the profile's
 * cScheduleCloudRecord values. If the cloud recording schedule item is selected, it shows the
 * operation-failed dialog instead.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivity$92 implements View.OnClickListener {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$92(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.cloudRecordingScheduleItem.isSelected()) {
			this.activity.showOperationFailedDialog();
		} else {
			ArrayList<ScheduleInfo> scheduleList = new ArrayList<ScheduleInfo>();
			// Each ValueInfo becomes a ScheduleInfo bound to this camera. A missing profile,
			// schedule or value list still sends an empty ScheduleList.
			if ((this.activity.profile != null)
					&& (this.activity.profile.cScheduleCloudRecord != null)) {
				ValueInfo[] valueList = this.activity.profile.cScheduleCloudRecord.valueList;
				if (valueList != null) {
					for (ValueInfo valueInfo : valueList) {
						scheduleList.add(ScheduleInfo.fromValueInfo(valueInfo,
								activity.cameraInfo));
					}
				}
			}
			Intent intent = new Intent(this.activity,
					CameraSettingScheduleActivity.class);
			intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
			// The ScheduleCloudRecording type is what separates this launch from the turn on/off
			// schedule, which opens the same CameraSettingScheduleActivity.
			intent
					.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", "com.closeli.ipc.stb.gzgd.ScheduleCloudRecording");
			intent
					.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
			this.activity.startActivityForResult(intent, 0);
		}
	}
}
