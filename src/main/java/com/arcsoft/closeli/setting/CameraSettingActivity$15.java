/*
 * Click handler for the camera name row. Unless the row is selected, which shows the failure
 * dialog, it opens the device name editor with the camera's source id and current device name, and
 * expects a result under request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$15
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$15(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.cameraNameRow.isSelected())
    {
      this.activity.showOperationFailedDialog();
      return;
    }
    Intent intent = new Intent(this.activity, CameraSettingDeviceNameEditActivity.class);
    intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
    intent.putExtra("com.closeli.ipc.stb.gzgd.devicename", this.activity.cameraInfo.getDeviceName());
    this.activity.startActivityForResult(intent, 0);
  }
}
