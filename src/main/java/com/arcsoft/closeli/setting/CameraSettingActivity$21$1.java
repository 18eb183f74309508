/*
 * Callback run when the camera details fragment reports back. It closes the fragment, then copies
 * what the returned bundle carries into the activity. The source id is used to look up the
 * camera's current name, and the details object supplies the Wi-Fi, time zone and anti-flicker
 * values.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.camera.CameraManager;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.TimeZoneUtils;

class CameraSettingActivity$21$1
  implements CameraSettingsCallback
{
  final CameraSettingActivity$21 clickListener;

  CameraSettingActivity$21$1(CameraSettingActivity$21 paramClickListener)
  {
    this.clickListener = paramClickListener;
  }
  
  @Override
  public void onResult(Bundle paramBundle)
  {
    // Guarded so that nothing is closed when the fragment reference has already been cleared.
    if (this.clickListener.activity.cameraDetailsFragment != null)
    {
      this.clickListener.activity.cameraDetailsFragment.close();
      this.clickListener.activity.cameraDetailsFragment = null;
      this.clickListener.activity.currentSettingDialog = null;
    }
    CameraInfo localCameraInfo = CameraManager.getInstance().getCamera(paramBundle.getString("com.closeli.ipc.stb.gzgd.src"));
    // On HemuPro builds, a camera missing from the normal lookup is searched for again among the
    // HemuPro cameras.
    if ((localCameraInfo == null) && (AppConfig.productType == ProductType.HemuPro)) {
      localCameraInfo = CameraManager.getInstance().getHemuProCamera(paramBundle.getString("com.closeli.ipc.stb.gzgd.src"));
    }
    CameraSettingDetailsActivity.CameraSettingDetailsInfo localCameraSettingDetailsInfo = (CameraSettingDetailsActivity.CameraSettingDetailsInfo)paramBundle.getParcelable("com.closeli.ipc.stb.gzgd.ResultActionCameraDetals");
    if (localCameraInfo != null)
    {
      this.clickListener.activity.cameraInfo.setName(localCameraInfo.getName());
      this.clickListener.activity.cameraNameText.setText(this.clickListener.activity.cameraInfo.getName());
    }
    // Profile fields change only when both the details object and a loaded profile exist, and the
    // time zone label is refreshed to match.
    if ((localCameraSettingDetailsInfo != null) && (this.clickListener.activity.profile != null))
    {
      this.clickListener.activity.profile.sWifiNetWork = localCameraSettingDetailsInfo.getWifiNetwork();
      this.clickListener.activity.profile.sTimeZone = localCameraSettingDetailsInfo.getTimeZone();
      this.clickListener.activity.profile.iAntiFlicker = localCameraSettingDetailsInfo.getAntiFlicker();
      this.clickListener.activity.timeZoneText.setText(TimeZoneUtils.getDisplayName(this.clickListener.activity, localCameraSettingDetailsInfo.getTimeZone()));
    }
    // Runs in every case, even when neither the name nor the profile was updated.
    this.clickListener.activity.updateUpdateVisibility();
  }
}
