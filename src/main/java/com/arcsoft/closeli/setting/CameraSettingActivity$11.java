/*
 * Click handler that opens the camera's alert settings screen, unless the row is selected, in
 * which case it shows the failure dialog. It reads detection flags, the notification interval and
 * capability flags from the activity's profile. It turns the two schedule value lists into
 * ScheduleInfo lists and puts the sound state into a CameraSoundInfo. All of these go as intent
 * extras to one of two activities, chosen by AppConfig.useNotificationSettings, and the result
 * returns under request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.arcsoft.esd.ValueInfo;

import java.util.ArrayList;

class CameraSettingActivity$11
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$11(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.alertsItem.isSelected())
    {
      this.activity.showOperationFailedDialog();
      return;
    }
    // Without a loaded profile, every status flag falls back to false and the interval to 0, so
    // the next screen opens with everything off.
    boolean motionDetection = this.activity.profile != null ? this.activity.profile.bMotionDetection : false;
    boolean soundDetection = this.activity.profile != null ? this.activity.profile.bSoundDetection : false;
    boolean faceDetection = this.activity.profile != null ? this.activity.profile.bFaceDetection : false;
    boolean phoneNotification = this.activity.profile != null ? this.activity.profile.bPhoneNotification : false;
    int notificationInterval = this.activity.profile != null ? this.activity.profile.iNotificationInterval : 0;
    // Capability flags also need cSupport to be non-null; when it or the profile is missing, the
    // feature is reported as unsupported.
    boolean supportNotificationInterval = this.activity.profile != null && this.activity.profile.cSupport != null
        ? this.activity.profile.cSupport.notificationInterval : false;
    boolean supportFaceDetection = this.activity.profile != null && this.activity.profile.cSupport != null
        ? this.activity.profile.cSupport.faceDetection : false;
    boolean supportMotionRegions = this.activity.profile != null && this.activity.profile.cSupport != null
        ? this.activity.profile.cSupport.m_motionRegions.support : false;
    boolean supportMotionDetection = this.activity.profile != null && this.activity.profile.cSupport != null
        ? this.activity.profile.cSupport.motionDetection : false;
    boolean supportSoundDetection = this.activity.profile != null && this.activity.profile.cSupport != null
        ? this.activity.profile.cSupport.soundDetection : false;
    // This list is sent even when the profile or its schedule has no values, so the receiving
    // screen gets an empty list rather than no extra.
    ArrayList<ScheduleInfo> scheduleList = new ArrayList<>();
    if ((this.activity.profile != null) && (this.activity.profile.cScheduleNotSendAlerts != null))
    {
      ValueInfo[] valueList = this.activity.profile.cScheduleNotSendAlerts.valueList;
      if (valueList != null) {
        for (ValueInfo valueInfo : valueList) {
          // Each ValueInfo is converted together with the camera info, in the same order as the
          // profile's array.
          scheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
        }
      }
    }
    // Mute schedules are built the same way from cScheduleMute and sent under their own key.
    ArrayList<ScheduleInfo> muteScheduleList = new ArrayList<>();
    if ((this.activity.profile != null) && (this.activity.profile.cScheduleMute != null))
    {
      ValueInfo[] valueList = this.activity.profile.cScheduleMute.valueList;
      if (valueList != null) {
        for (ValueInfo valueInfo : valueList) {
          muteScheduleList.add(ScheduleInfo.fromValueInfo(valueInfo, this.activity.cameraInfo));
        }
      }
    }
    CameraSettingSoundActivity.CameraSoundInfo localCameraSoundInfo = new CameraSettingSoundActivity.CameraSoundInfo();
    if (this.activity.profile != null) {
      // Sound status is 1 only when iVolumeMute equals 1, and any other value gives 0; without a
      // profile, setSoundStatus is not called at all.
      localCameraSoundInfo.setSoundStatus(this.activity.profile.iVolumeMute == 1 ? 1 : 0);
    }
    localCameraSoundInfo.setSupportBackgroundAudio(this.activity.profile != null && this.activity.profile.cSupport != null
        ? this.activity.profile.cSupport.backgroundAudioStreaming : false);
    Intent intent;
    // Both screens get the same set of extras; the flag only chooses which one receives them.
    if (!AppConfig.useNotificationSettings) {
      intent = new Intent(this.activity, CameraSettingAlertsActivity.class);
    } else {
      intent = new Intent(this.activity, CameraSettingNotificationActivity.class);
    }
    intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
    intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsMotionStatus", motionDetection);
    intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsFaceStatus", faceDetection);
    intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsEmailStatus", this.activity.cameraInfo.isEmailAlertEnabled());
    intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsSoundStatus", soundDetection);
    intent.putExtra("com.closeli.ipc.stb.gzgd.AlertsPhoneNotification", phoneNotification);
    intent.putExtra("com.closeli.ipc.stb.gzgd.CameraSoundInfo", localCameraSoundInfo);
    intent.putExtra("com.closeli.ipc.stb.gzgd.ScheduleList", scheduleList);
    intent.putExtra("com.closeli.ipc.stb.gzgd.muteScheduleList", muteScheduleList);
    // Motion regions come from the activity's own list, not from the profile.
    intent.putExtra("com.closeli.ipc.stb.gzgd.MotionRegionList", this.activity.motionRegions);
    intent.putExtra("com.closeli.ipc.stb.gzgd.NotificationInterval", notificationInterval);
    intent.putExtra("com.closeli.ipc.stb.gzgd.SupportNotificationInterval", supportNotificationInterval);
    intent.putExtra("com.closeli.ipc.stb.gzgd.SupportFacedetection", supportFaceDetection);
    intent.putExtra("com.closeli.ipc.stb.gzgd.SupportMotionRegions", supportMotionRegions);
    intent.putExtra("com.closeli.ipc.stb.gzgd.SupportMotionDetection", supportMotionDetection);
    intent.putExtra("com.closeli.ipc.stb.gzgd.SupportSoundDetection", supportSoundDetection);
    this.activity.startActivityForResult(intent, 0);
  }
}
