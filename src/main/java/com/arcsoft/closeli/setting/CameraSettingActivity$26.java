/*
 * Click handler for the time zone row. Unless the row is selected, it opens the time zone editor
 * with the source id and, when a profile is loaded, the current time zone, and waits for a result
 * under request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

class CameraSettingActivity$26
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$26(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.timeZoneRow.isSelected())
    {
      this.activity.showOperationFailedDialog();
      return;
    }
    Intent intent = new Intent(this.activity, CameraSettingTimezoneEditActivity.class);
    intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
    if (this.activity.profile != null) {
      intent.putExtra("com.closeli.ipc.stb.gzgd.timezone", this.activity.profile.sTimeZone);
    }
    this.activity.startActivityForResult(intent, 0);
  }
}
