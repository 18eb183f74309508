/*
 * Dialog choice listener that stores the picked item as the activity's installPosition, shifted so
 * that counting starts at one.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;

class CameraSettingActivity$102
  implements DialogInterface.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$102(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Example: choosing the first entry, index 0, stores 1.
    this.activity.installPosition = (paramInt + 1);
  }
}
