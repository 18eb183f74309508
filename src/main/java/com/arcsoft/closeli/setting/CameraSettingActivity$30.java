/*
 * Click handler shared by the open-log and close-log rows, which tells them apart by view id. Both
 * send command 61696 through sendCommandWithArg, with 1 to open and 0 to close; any other view
 * does nothing.
 */
package com.arcsoft.closeli.setting;

import android.view.View;

import com.closeli.ipc.stb.gzgd.R;

class CameraSettingActivity$30
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$30(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (paramView.getId() == R.id.camera_setting_rl_open_log) {
      this.activity.sendCommandWithArg(61696, -1, 1);
    } else if (paramView.getId() == R.id.camera_setting_rl_close_log) {
      this.activity.sendCommandWithArg(61696, -1, 0);
    }
  }
}
