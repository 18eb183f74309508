/*
 * Runs the device-add wizard by handing the screen to a SetUpHorizontalPage built over the
 * setup_root view. Lifecycle calls are passed on to the page in step: create in onCreate, resume
 * and pause next to the analytics reporter when the product's analytics type matches the checked
 * string, and destroy in onDestroy. Activity and permission results are cast to
 * SetUpHorizontalPage and forwarded. The page handles back presses first, and the default handling
 * runs only when it returns false.
 */
package com.arcsoft.closeli.discovery;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.analytics.AnalyticsReporter;
import com.arcsoft.closeli.analytics.EventTracker;
import com.arcsoft.closeli.utils.BaseActivity;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.ui.page.BasePage;
import com.closeli.ipc.stb.gzgd.R;

/**
 * 设备添加向导主页面。
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DeviceSetupActivity extends BaseActivity {
    
    
    private BasePage setupPresenter;  
   
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracking started here is stopped in onDestroy after the page is destroyed.
        EventTracker.startTracking(this);
        // Portrait on phones, sensor-driven landscape on other devices.
        setRequestedOrientation(DeviceUtils.isPhone(this) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);       
        setContentView(R.layout.setup_simplicam);
        // Both branches build a SetUpHorizontalPage, which is what the casts in the result
        // callbacks rely on.
        setupPresenter = AppConfig.productType == ProductType.CloseliSMB ? new SetUpHorizontalPage(this, findViewById(R.id.setup_root)) : 
            new SetUpHorizontalPage(this, findViewById(R.id.setup_root));        
        setupPresenter.create();
    }
    
    @Override
    public void onBackPressed() {
        // handleBackPressed returns true when the page consumed the press, for example to step
        // back inside the wizard.
        if (!setupPresenter.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupPresenter.resume();
        if (AppConfig.productType.getAnalyticsType().equals("Umeng")) {
            AnalyticsReporter.onResume(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        setupPresenter.pause();
        if (AppConfig.productType.getAnalyticsType().equals("Umeng")) {
            AnalyticsReporter.onPause(this);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((SetUpHorizontalPage)setupPresenter).onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    } 

    @Override
    public void onDestroy() {
        super.onDestroy();
        setupPresenter.destroy();
        EventTracker.stopTracking(this);
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ((SetUpHorizontalPage)setupPresenter).onPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
