/*
 * Click handler that opens the local storage status screen with the camera's source id and waits
 * for a result under request code 0; unlike most rows, it does not check the selected state first.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$2
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$2(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent intent = new Intent(this.activity, CameraSettingHemuC20LocalStorageStatusActivity.class);
    intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
    this.activity.startActivityForResult(intent, 0);
  }
}
