/*
 * Click handler for a rename row tied to a given SettingItemView. It logs an event and refuses
 * when that view is selected; otherwise it opens the device name editor with the camera's source
 * id and current name.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.widget.SettingItemView;

class CameraSettingActivity$31
  implements View.OnClickListener
{
  final CameraSettingActivity activity;
  /**
   * The selected check uses this view, supplied by the creator, rather than a fixed field of the
   * activity.
   */
  final SettingItemView itemView;

  CameraSettingActivity$31(CameraSettingActivity paramCameraSettingActivity, SettingItemView paramSettingItemView)
  {
    this.activity = paramCameraSettingActivity;
    this.itemView = paramSettingItemView;
  }
  
  @Override
  public void onClick(View paramView)
  {
    IPCamApplication.getInstance().trackEvent("1_Settings_Rename");
    if (this.itemView.isSelected())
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
