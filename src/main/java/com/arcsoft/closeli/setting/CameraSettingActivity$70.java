/*
 * Opens the auto turn on/off schedule screen from the same cScheduleTurnOff data that the manual
 * schedule item uses. If the auto turn item is selected, it shows the operation-failed dialog
 * instead.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivity$70 implements View.OnClickListener {
	
	final CameraSettingActivity activity;

	 CameraSettingActivity$70(CameraSettingActivity activity) {
		 this.activity = activity;
	 }

	 @Override
	 public void onClick(View view) {
		 if (activity.autoTurnOnOffItem.isSelected()) {
			 this.activity.showOperationFailedDialog();
		 } else {
			 ArrayList<ScheduleInfo> scheduleList = new ArrayList<ScheduleInfo>();
			 // A null profile, schedule or value list gives an empty list, so the screen always
			 // gets a ScheduleList extra.
			 if ((this.activity.profile != null) && (this.activity.profile.cScheduleTurnOff != null)) {
				 ValueInfo[] valueList = this.activity.profile.cScheduleTurnOff.valueList;
				 if (valueList != null) {
					 for (ValueInfo valueInfo : valueList) {
						 scheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, activity.cameraInfo));
					 }
				 }
			 }
			 // The extras match CameraSettingActivity$59, including the ScheduleCameraTurnOnOff
			 // type; only the target activity differs.
			 Intent intent = new Intent(this.activity, CameraSettingAutoTurnScheduleActivity.class);
			 intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
			 intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleType", "com.closeli.ipc.stb.gzgd.ScheduleCameraTurnOnOff");
			 intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
			 this.activity.startActivityForResult(intent, 0);
		 }
	 }
}
