/*
 * Opens the camera turn on/off schedule editor with the current schedule entries. If the schedule
 * item is selected, it shows the operation-failed dialog instead.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivity$59 implements View.OnClickListener {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$59(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.offScheduleItem.isSelected()) {
			this.activity.showOperationFailedDialog();
		} else {
			ArrayList<ScheduleInfo> scheduleList = new ArrayList<ScheduleInfo>();
			// Each ValueInfo in cScheduleTurnOff becomes a ScheduleInfo bound to this camera. A
			// missing profile, schedule or value list still sends a ScheduleList extra, which is
			// then empty.
			if ((this.activity.profile != null)
					&& (this.activity.profile.cScheduleTurnOff != null)) {
				ValueInfo[] valueList = this.activity.profile.cScheduleTurnOff.valueList;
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
			// The ScheduleCameraTurnOnOff type tells CameraSettingScheduleActivity which schedule
			// the list belongs to; CameraSettingActivity$92 opens the same screen with the cloud
			// recording type.
			intent
					.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", "com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff");
			intent
					.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
			this.activity.startActivityForResult(intent, 0);
		}
	}
}
