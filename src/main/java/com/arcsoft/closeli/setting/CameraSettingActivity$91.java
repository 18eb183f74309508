/*
 * Message handler for the settings activity that updates the screen from message codes. Codes 2
 * and 3 pass true or false to access$15200 and refresh the update item, and 4 ends a camera
 * removal. Codes 6, 7 and 8 refresh the install mode, record mode and SD card status texts from
 * the profile. Any other code is ignored.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.arcsoft.closeli.AppLog;
import com.closeli.ipc.stb.gzgd.R;

class CameraSettingActivity$91 extends Handler {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$91(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 2) {
			CameraSettingActivity.access$15200(activity, true);
			this.activity.updateUpdateVisibility();
		} else if (message.what == 3) {
			CameraSettingActivity.access$15200(activity, false);
			this.activity.updateUpdateVisibility();
		} else if (message.what == 4) {
			// Code 4 is logged as a removal timeout and deletes the camera locally without waiting
			// any longer for an unregister result.
			AppLog.info("CameraSetting", "removecamera--receive: RemoveCameraTimeout");
			activity.dismissProgress();
			activity.deleteCamera();
		} else if (message.what == 6) {
			if ((this.activity.installModeText != null)
					&& (activity.profile != null)) {
				// An iFisheyeInstallPos of 1 shows the top mount text, and any other value shows
				// the wall text.
				this.activity.installModeText.setText(activity.profile.iFisheyeInstallPos == 1 ? R.string.setting_install_mode_top
						: R.string.setting_install_mode_wall);
				Intent intent = new Intent();
				intent
						.putExtra("com.closeli.ipc.stb.gzgd.FisheyeInstallPos", activity.profile.iFisheyeInstallPos);
				// -1 is RESULT_OK, so the caller of the settings screen gets the install position
				// back in the result intent.
				activity.setResult(-1, intent);
			}
		} else if (message.what == 7) {
			if ((this.activity.recordModeText != null)
					&& (activity.profile != null)
					&& (activity.profile.cSDCard != null)) {
				// recordModel 1 shows none and 3 shows continuous; 2 or any other value shows
				// event, e.g. 5 shows the event text.
				switch (activity.profile.cSDCard.recordModel) {
					case 1:
						this.activity.recordModeText.setText(R.string.setting_record_mode_none);
						break;
					case 3:
						this.activity.recordModeText.setText(R.string.setting_record_mode_continuous);
						break;
					case 2:
						this.activity.recordModeText.setText(R.string.setting_record_mode_event);
						break;
					default:
						this.activity.recordModeText.setText(R.string.setting_record_mode_event);
						break;
				}
			} else {
				// Without a profile or SD card entry, the event text is the fallback.
				this.activity.recordModeText
						.setText(R.string.setting_record_mode_event);
			}
		} else if (message.what == 8)
			if ((this.activity.sdcardStatusText != null)
					&& (activity.profile != null)
					&& (activity.profile.cSDCard != null)) {
				// Status 3 shows normal and 2 shows abnormal; 1 or any other value shows none, and
				// so does a missing profile or SD card.
				switch (activity.profile.cSDCard.status) {
					case 1:
						this.activity.sdcardStatusText
								.setText(R.string.setting_sdcard_status_none);
						break;
					case 2:
						this.activity.sdcardStatusText
								.setText(R.string.setting_sdcard_status_unnormal);
						break;
					case 3:
						this.activity.sdcardStatusText
								.setText(R.string.setting_sdcard_status_normal);
						break;
					default:
						this.activity.sdcardStatusText
								.setText(R.string.setting_sdcard_status_none);
						break;
				}
			} else {
				this.activity.sdcardStatusText
						.setText(R.string.setting_sdcard_status_none);
			}
	}
}
