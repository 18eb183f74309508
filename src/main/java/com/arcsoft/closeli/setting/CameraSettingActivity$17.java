/*
 * Click handler for the Wi-Fi network row that chooses one of three ways to change the camera's
 * Wi-Fi. A connected non-Hemuyi camera, or a changeable camera on a HemuPro build, goes straight
 * to ChangeWifiActivity. Otherwise, when the build re-adds cameras on a Wi-Fi change, it starts an
 * add-camera flow and passes along stored account details. In every other case it shows the Wi-Fi
 * change dialog.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.discovery.DeviceSetupActivity;
import com.arcsoft.closeli.utils.PreferenceStore;

class CameraSettingActivity$17
  implements View.OnClickListener
{
  final CameraSettingActivity activity;

  CameraSettingActivity$17(CameraSettingActivity paramCameraSettingActivity)
  {
    this.activity = paramCameraSettingActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The event is tracked before the selected check, so refused clicks are counted too.
    IPCamApplication.getInstance().trackEvent("1_Settings_EnterChangeWiFi");
    if (this.activity.wifiNetworkItem.isSelected())
    {
      this.activity.showOperationFailedDialog();
      return;
    }
    // Either condition is enough: a live connection for a non-Hemuyi camera, or the HemuPro
    // capability check, which does not look at the connection.
    if (((ConnectionMonitor.isConnected(this.activity.cameraInfo.getSrcId())) && (!this.activity.cameraInfo.isHemuyiDevice())) || ((AppConfig.deviceCapabilities == ProductType.HemuPro) && (this.activity.cameraInfo.canChangeWifi())))
    {
      Intent intent = new Intent(this.activity, ChangeWifiActivity.class);
      intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
      this.activity.startActivityForResult(intent, 0);
      return;
    }
    // Only builds whose capability code is 3 take the re-add path.
    if ((AppConfig.reAddOnWifiChange) && (AppConfig.deviceCapabilities.getCode() == 3))
    {
      Intent intent = new Intent();
      // The add-camera screen depends on the build and device type, and several screens are loaded
      // by class name through reflection.
      if ((!AppConfig.chooseCameraTypeOnAdd) && (AppConfig.deviceCapabilities != ProductType.IPCInternational) && (AppConfig.deviceCapabilities != ProductType.CloseliAli))
      {
        if (AppConfig.deviceCapabilities == ProductType.HemuPro)
        {
          try
          {
            intent.setClass(this.activity, Class.forName("com.closeli.hemu_pro.discovery.AddCameraActivity"));
          }
          catch (ClassNotFoundException e)
          {
            // A missing class is only logged, and execution continues to the extras below.
            AppLog.error("CameraSettingActivity", "Not found AddCameraActivity class");
          }
        }
        else if (AppConfig.deviceCapabilities == ProductType.PuJiangHuaShu)
        {
          try
          {
            intent.setClass(this.activity.getApplicationContext(), Class.forName("com.closeli.ipc.discovery.ChooseCameraTypeActivity"));
          }
          catch (ClassNotFoundException e)
          {
            AppLog.error("CameraSettingActivity", "Not found AddCameraActivity class");
          }
        }
        else if (this.activity.cameraInfo.isHemuyiDevice())
        {
          try
          {
            intent.setClass(this.activity.getApplicationContext(), Class.forName("com.cmcc.hemuyi.discovery.AddCameraActivity"));
          }
          catch (ClassNotFoundException e)
          {
            AppLog.error("CameraSettingActivity", "Not found AddCameraActivity class");
          }
        }
        else
        {
          intent.setClass(this.activity, DeviceSetupActivity.class);
        }
      }
      else
      {
        try
        {
          intent.setClass(this.activity.getApplicationContext(), Class.forName("com.closeli.ipc.discovery.ChooseCameraTypeActivity"));
        }
        catch (ClassNotFoundException e)
        {
          AppLog.error("CameraSettingActivity", "Not found AddCameraActivity class");
        }
      }
      // The user name, password, unified id and cloud token are read from the GeneralInfo
      // preferences, default to empty strings when absent, and are passed to the add flow.
      PreferenceStore prefs = PreferenceStore.getInstance(this.activity.getApplicationContext(), "GeneralInfo");
      String userName = prefs.getString("com.closeli.ipc.stb.gzgd.username", "");
      String unifiedId = prefs.getString("com.closeli.ipc.stb.gzgd.unifiedID", "");
      String password = prefs.getString("com.closeli.ipc.stb.gzgd.password", "");
      String cloudToken = prefs.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "");
      intent.putExtra("com.closeli.ipc.stb.gzgd.username", userName);
      intent.putExtra("com.closeli.ipc.stb.gzgd.password", password);
      intent.putExtra("com.closeli.ipc.stb.gzgd.src", this.activity.cameraInfo.getSrcId());
      intent.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", cloudToken);
      intent.putExtra("com.closeli.ipc.stb.gzgd.unifiedID", unifiedId);
      intent.putExtra("com.closeli.ipc.stb.gzgd.qrcodeisforaddcamera", false);
      intent.putExtra("com.closeli.ipc.stb.gzgd.AddHeMuCameraType", this.activity.cameraInfo.getAddCameraType());
      this.activity.startActivityForResult(intent, 0);
      return;
    }
    // Fallback when neither the direct change nor the re-add path applies.
    this.activity.showWifiChangeDialog();
  }
}
