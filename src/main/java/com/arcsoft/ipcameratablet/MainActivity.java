/*
 * Main screen activity that hands its lifecycle, key, new-intent and activity-result calls to a
 * MainTabletPage controller built in onCreate. Each callback logs a timestamp with the TimeTest
 * prefix before or after forwarding. Screen orientation is chosen from the device kind before the
 * layout is set.
 */
package com.arcsoft.ipcameratablet;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

@TargetApi(11)
public class MainActivity extends DrawerMainActivity
{
  private final String logTag = "MainActivity";
  private MainTabletPage controller;

  /**
   * Until the controller exists, false is returned so the key is left unconsumed.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (this.controller != null)
      return this.controller.onKeyDown(keyCode, event);
    return false;
  }

  public void onCreate(Bundle savedInstanceState)
  {
    AppLog.error("MainActivity", "TimeTest MainActivity onCreate end: " + System.currentTimeMillis());
    AppLog.error("MainActivity", "TimeTest MainActivity onCreate start: " + System.currentTimeMillis());
    // 1 is the portrait and 6 the sensor-landscape value of the screen orientation constants;
    // phones get portrait, other devices landscape.
    setRequestedOrientation(DeviceUtils.isPhone(this) ? 1 : 6);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tbmain);
    // A missing start result defaults to 0 and goes to the controller together with the main
    // container view.
    int runResult = getIntent().getIntExtra("com.closeli.ipc.stb.gzgd.startresult", 0);
    this.controller = new MainTabletPage(this, findViewById(R.id.main_container), runResult);
    // The controller must be built and initialised here, because every later lifecycle callback
    // calls it without a null check.
    this.controller.init();
    AppLog.error("MainActivity", "TimeTest MainActivity onCreate end: " + System.currentTimeMillis());
  }

  public void onStart()
  {
    AppLog.error("MainActivity", "TimeTest MainActivity onStart end: " + System.currentTimeMillis());
    super.onStart();
  }

  public void onResume()
  {
    super.onResume();
    // The controller resumes after the framework has resumed the activity.
    this.controller.onResume();
    AppLog.error("MainActivity", "TimeTest MainActivity onResume end: " + System.currentTimeMillis());
  }

  public void onPause()
  {
    AppLog.error("MainActivity", "TimeTest MainActivity onPause end: " + System.currentTimeMillis());
    super.onPause();
    // The controller pauses after super.onPause, following the same order as onResume.
    this.controller.onPause();
  }

  public void onStop()
  {
    AppLog.error("MainActivity", "TimeTest MainActivity onStop end: " + System.currentTimeMillis());
    super.onStop();
    this.controller.onStop();
  }

  public void onDestroy()
  {
    AppLog.error("MainActivity", "TimeTest MainActivity onDestroy end: " + System.currentTimeMillis()  + " is finished by user : " + isFinishing());
    super.onDestroy();
    // The controller is destroyed after the framework's own teardown.
    this.controller.onDestroy();
  }

  protected void onNewIntent(Intent intent)
  {
    AppLog.error("MainActivity", "TimeTest MainActivity onNewIntent end: " + System.currentTimeMillis());
    super.onNewIntent(intent);
    this.controller.onNewIntent(intent);
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // The controller sees the result before the superclass does.
    this.controller.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);
  }
}
