/*
 * Click handler for a settings row. If the row is selected it shows the failure dialog; if the
 * camera's service has expired it shows the service dialog. Otherwise it opens a SettingFragment
 * for the camera's source id and stores it as the activity's current setting dialog.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;

class CameraSettingActivity$10
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$10(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.faceManagerItem.isSelected())
    {
      this.activity.showOperationFailedDialog();
      return;
    }
    if (this.activity.cameraInfo.isServiceExpired())
    {
      this.activity.showServiceDialog();
      return;
    }
    Bundle bundle = new Bundle();
    bundle.putString("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
    // The paired callback holds this listener, so it can reach the activity when the fragment
    // reports back.
    this.activity.settingFragment = new SettingFragment(new CameraSettingActivity$10$1(this), this.activity);
    this.activity.settingFragment.setArguments(bundle);
    this.activity.settingFragment.open();
    this.activity.currentSettingDialog = this.activity.settingFragment;
  }
}
