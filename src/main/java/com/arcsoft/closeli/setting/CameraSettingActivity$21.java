/*
 * Click handler for the camera details row. Unless the row is selected, it builds a
 * CameraSettingDetailsInfo from the activity's profile, including which details the camera
 * supports. It then opens a CameraDetailsFragment with that object and the source id. The paired
 * callback applies the edited values when the fragment returns.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$21
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$21(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public void onClick(View paramView)
  {
    boolean defaultSupport = true;
    // Logged before the selected check, so refused clicks are recorded too.
    IPCamApplication.getInstance().logEvent("1_Settings_Details");
    if (this.activity.cameraDetailsItem.isSelected())
    {
      this.activity.showOperationFailedDialog();
      return;
    }
    CameraSettingDetailsActivity.CameraSettingDetailsInfo detailsInfo = null;
    // Without a profile, the details object stays null and a null parcelable goes into the bundle.
    if (this.activity.profile != null)
    {
      detailsInfo = new CameraSettingDetailsActivity.CameraSettingDetailsInfo();
      detailsInfo.setTimeZone(this.activity.profile.sTimeZone);
      detailsInfo.setWifiNetwork(this.activity.profile.sWifiNetWork);
      detailsInfo.setDeviceId(this.activity.profile.sDeviceId);
      detailsInfo.setMacAddress(this.activity.profile.sMacAddress);
      detailsInfo.setAntiFlicker(this.activity.profile.iAntiFlicker);
      // Here, missing capability data counts as supported: every flag defaults to true when
      // cSupport or antiFlicker is null. This is the reverse of the alerts and sensitivity rows.
      detailsInfo.setSupportAntiFlicker(this.activity.profile.cSupport != null && this.activity.profile.cSupport.antiFlicker != null
          ? this.activity.profile.cSupport.antiFlicker.support : true);
      detailsInfo.setSupportWifiNetwork(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.wifiNetWork : true);
      detailsInfo.setSupportDeviceId(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.deviceId : true);
      detailsInfo.setSupportTimeZone(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.timeZone : true);
      detailsInfo.setSupportMacAddress(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.macAddress : true);
      detailsInfo.setSupportTitle(this.activity.profile.cSupport != null ? this.activity.profile.cSupport.title : defaultSupport);
    }
    Bundle bundle = new Bundle();
    bundle.putParcelable("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals", detailsInfo);
    bundle.putString("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
    this.activity.cameraDetailsFragment = new CameraDetailsFragment(new CameraSettingActivity$21$1(this), this.activity);
    this.activity.cameraDetailsFragment.setArguments(bundle);
    this.activity.cameraDetailsFragment.open();
    // The reference stored here is cleared again by the callback once the fragment returns.
    this.activity.currentSettingDialog = this.activity.cameraDetailsFragment;
  }
}
