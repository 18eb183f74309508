/*
 * Click handler for the sensitivity row. Unless the row is selected, it logs an event and gathers
 * the motion and sound sensitivities, their levels, capability flags and support keys from the
 * profile, together with the activity's motion regions. It then opens a SensitivityFragment with
 * them, and the paired callback writes the returned values back into the profile.
 */
package com.arcsoft.closeli.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;

class CameraSettingActivity$22
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$22(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public void onClick(View paramView)
  {
    // Fallbacks for the motion region flag and key: unsupported, with no key, when capability data
    // is missing.
    String defaultKey = null;
    boolean defaultSupport = false;
    if (this.activity.sensitiveItem.isSelected())
    {
      this.activity.showOperationFailedDialog();
      return;
    }
    IPCamApplication.getInstance().trackEvent("1_Settings_EnterSensitivity");
    // Without a profile, the screen opens at 100 for motion and 50 for sound.
    int motionSensitivity = this.activity.profile != null ? this.activity.profile.iMotionSensitivity : 100;
    int soundSensitivity = this.activity.profile != null ? this.activity.profile.iSoundSensitivity : 50;
    // Each capability needs the profile, cSupport and the specific entry to be non-null; otherwise
    // it is reported as unsupported with a null key.
    boolean supportMotionSensitivity = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.motionSensitivity != null
        ? this.activity.profile.cSupport.motionSensitivity.support : false;
    String motionSensitivityKey = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.motionSensitivity != null
        ? this.activity.profile.cSupport.motionSensitivity.supportKey : null;
    boolean supportSoundSensitivity = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.soundSensitivity != null
        ? this.activity.profile.cSupport.soundSensitivity.support : false;
    boolean supportMotionRegions = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.m_motionRegions != null
        ? this.activity.profile.cSupport.m_motionRegions.support : defaultSupport;
    String motionRegionKey = this.activity.profile != null && this.activity.profile.cSupport != null && this.activity.profile.cSupport.m_motionRegions != null
        ? this.activity.profile.cSupport.m_motionRegions.supportKey : defaultKey;
    Bundle localBundle = new Bundle();
    // The regions come from the activity's list, which the result callback later clears and
    // refills.
    localBundle.putParcelableArrayList("com.closeli.ipc.stb.gzgd.MotionRegionList", this.activity.motionRegions);
    localBundle.putString("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
    localBundle.putInt("com.closeli.ipc.stb.gzgd.AlertsMotionSensitive", motionSensitivity);
    // Without a profile, the level keys are left out entirely, so the fragment finds them absent.
    if (this.activity.profile != null)
    {
      localBundle.putInt("com.closeli.ipc.stb.gzgd.AlertsMotionSensitivityLevel", this.activity.profile.iMotionSensLevel);
    }
    localBundle.putInt("com.closeli.ipc.stb.gzgd.AlertsSoundSensitive", soundSensitivity);
    if (this.activity.profile != null)
    {
      localBundle.putInt("com.closeli.ipc.stb.gzgd.AlertsSoundSensitivityLevel", this.activity.profile.iSoundSensLevel);
    }
    localBundle.putBoolean("com.closeli.ipc.stb.gzgd.SupportMotionSensitivity", supportMotionSensitivity);
    localBundle.putString("com.closeli.ipc.stb.gzgd.SupportMotionSensitivityKey", motionSensitivityKey);
    localBundle.putBoolean("com.closeli.ipc.stb.gzgd.SupportSoundSensitivity", supportSoundSensitivity);
    localBundle.putBoolean("com.closeli.ipc.stb.gzgd.SupportMotionRegions", supportMotionRegions);
    localBundle.putString("com.closeli.ipc.stb.gzgd.SupportKeyMotionRegion", motionRegionKey);
    // The callback holds this listener so it can reach the activity when the fragment reports
    // back.
    this.activity.sensitivityFragment = new SensitivityFragment(new CameraSettingActivity$22$1(this), this.activity);
    this.activity.sensitivityFragment.setArguments(localBundle);
    this.activity.sensitivityFragment.open();
    this.activity.currentSettingDialog = this.activity.sensitivityFragment;
  }
}
