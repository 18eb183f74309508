/*
 * Callback run when the sensitivity fragment returns. It closes the fragment and, if a profile is
 * loaded, writes the returned sensitivities, levels and motion regions back into the profile and
 * the activity. It then asks the activity to check for a firmware update.
 */
package com.arcsoft.closeli.setting;

import android.os.Bundle;

import java.util.ArrayList;

class CameraSettingActivity$22$1
  implements CameraSettingsCallback
{
  final CameraSettingActivity$22 clickListener;

  CameraSettingActivity$22$1(CameraSettingActivity$22 paramClickListener)
  {
    this.clickListener = paramClickListener;
  }
  
  @Override
  public void onResult(Bundle paramBundle)
  {
    if (this.clickListener.activity.sensitivityFragment != null)
    {
      this.clickListener.activity.sensitivityFragment.close();
      this.clickListener.activity.sensitivityFragment = null;
      this.clickListener.activity.currentSettingDialog = null;
    }
    if (this.clickListener.activity.profile != null)
    {
      // Missing values fall back to 100 for motion and 50 for sound, the same defaults the click
      // handler uses.
      this.clickListener.activity.profile.iMotionSensitivity = paramBundle.getInt("com.closeli.ipc.stb.gzgd.AlertsMotionSensitive", 100);
      this.clickListener.activity.profile.iSoundSensitivity = paramBundle.getInt("com.closeli.ipc.stb.gzgd.AlertsSoundSensitive", 50);
      int i = paramBundle.getInt("com.closeli.ipc.stb.gzgd.AlertsMotionSensitivityLevel", -1);
      int j = paramBundle.getInt("com.closeli.ipc.stb.gzgd.AlertsSoundSensitivityLevel", -1);
      // Levels use -1 to mean missing, and only positive levels replace the stored ones; a result
      // with no level keeps the old value.
      if (i > 0) {
        this.clickListener.activity.profile.iMotionSensLevel = i;
      }
      if (j > 0) {
        this.clickListener.activity.profile.iSoundSensLevel = j;
      }
      ArrayList localArrayList = paramBundle.getParcelableArrayList("com.closeli.ipc.stb.gzgd.MotionRegionList");
      // The region list is cleared and refilled in place, so it ends up empty when the bundle
      // carries no list.
      this.clickListener.activity.motionRegions.clear();
      if (localArrayList != null) {
        this.clickListener.activity.motionRegions.addAll(localArrayList);
      }
      this.clickListener.activity.updateMotionRegionSubtitle();
    }
    this.clickListener.activity.checkFirmwareUpdate();
  }
}
