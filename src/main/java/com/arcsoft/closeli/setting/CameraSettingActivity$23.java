/*
 * Click handler for the family share row. Unless the row is selected, it logs an event, opens a
 * ShareFragment for the camera's source id and stores it as the current setting dialog.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$23
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$23(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.familyItem.isSelected())
    {
      this.activity.showOperationFailedDialog();
      return;
    }
    IPCamApplication.getInstance().trackEvent("1_Settings_EnterPrivateShare");
    // A share fragment still held from an earlier click is closed and dropped first, so only one
    // is held at a time.
    if (this.activity.shareFragment != null)
    {
      this.activity.shareFragment.close();
      this.activity.shareFragment = null;
    }
    this.activity.shareFragment = new ShareFragment(new CameraSettingActivity$23$1(this), this.activity);
    Bundle bundle = new Bundle();
    bundle.putString("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
    this.activity.shareFragment.setArguments(bundle);
    this.activity.shareFragment.open();
    this.activity.currentSettingDialog = this.activity.shareFragment;
  }
}
