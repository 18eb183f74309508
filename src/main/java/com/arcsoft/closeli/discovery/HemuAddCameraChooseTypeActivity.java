/*
 * Screen where the user picks one of two camera types before device setup. Each type button stores
 * its type in cameraType and calls launchDeviceSetup. That method gathers account credentials and
 * passes them, with the type, to DeviceSetupActivity. It also records the type in the GeneralInfo
 * preferences and closes this screen. For some product types or custom builds, initViews only
 * restyles the header and buttons.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

public class HemuAddCameraChooseTypeActivity extends Activity{

	/**
	 * Starts at -1. Both type buttons set it before they call launchDeviceSetup, so the intent
	 * carries the button's type.
	 */
	int cameraType = -1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Phones are locked to portrait, and other devices follow the sensor within landscape.
		if (DeviceUtils.isPhone(this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hemu_add_camera_choose_camera_type_new);
		
		initViews();
		
		
	}
	
	@Override
	public void onBackPressed() {
		finish();
		// No enter animation is given; the closing screen slides down.
		overridePendingTransition(0, R.anim.slide_down_out);
	}
	
	
	private void initViews() {
		ImageView titleImage = (ImageView)this.findViewById(R.id.hemu_add_camera_choose_camera_type_new_exit);
		// The exit image reuses the back-key path, so both exits share the same slide-down
		// animation.
		titleImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		Button btnC11 = (Button)findViewById(R.id.btn_hemu_add_camera_type_c11);
		btnC11.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cameraType = HemuCameraInfo.TYPE_C11;
				launchDeviceSetup();
			}
		});
		Button btnC12 = (Button)findViewById(R.id.btn_hemu_add_camera_type_c12);
		btnC12.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cameraType = HemuCameraInfo.TYPE_C12;
				launchDeviceSetup();
			}
		});
		
		// This block is restyling only; the button handlers above behave the same for every
		// product type.
		if (	AppConfig.productType == ProductType.CloseliuCloud 
			|| AppConfig.productType == ProductType.ChangXing 
			|| AppConfig.isCustomBuild
			|| AppConfig.productType == ProductType.PuJiangHuaShu
			|| AppConfig.productType == ProductType.CloseliAli)
		{
			ImageView imageView1 = (ImageView)findViewById(R.id.hemu_add_camera_image);
			imageView1.setImageDrawable(getResources().getDrawable(R.drawable.pic_select));
			titleImage.setImageDrawable(getResources().getDrawable(R.drawable.btn_tutorial_close));
	        TextView titleTextView = (TextView)findViewById(R.id.hemu_add_camera_title_content);
	        titleTextView.setTextColor(getResources().getColor(R.color.clr_black));
	        findViewById(R.id.hemu_add_camera_title).setBackgroundColor(getResources().getColor(R.color.clr_white));
	        findViewById(R.id.btn_hemu_add_camera_type_c11).setBackgroundResource(R.drawable.bg_add_camera_xunpuyi_choose_type_btn);
	        findViewById(R.id.btn_hemu_add_camera_type_c12).setBackgroundResource(R.drawable.bg_add_camera_xunpuyi_choose_type_btn);
		}
	}
	
	
	final void launchDeviceSetup() {
		String userName, userPass, cloudToken, unifiedId;
		// With no user name in AccountSession, credentials are read from the GeneralInfo
		// preferences (empty strings when absent) and a login is started with them. The extras
		// below carry these locally read values rather than anything the login returns.
		if (TextUtils.isEmpty(AccountSession.userName)) {
			PreferenceStore pref = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
	        userName = pref.getString("com.closeli.ipc.stb.gzgd.username", "");
	        userPass = pref.getString("com.closeli.ipc.stb.gzgd.password", "");
	        cloudToken = pref.getString("com.closeli.ipc.stb.gzgd.cloudtoken", "");
	        unifiedId = pref.getString("com.closeli.ipc.stb.gzgd.unifiedID", "");
	        AccountSession.login(getApplicationContext(), userName, userPass, cloudToken, unifiedId, null);
	        
		} else {
			userName = AccountSession.userName;
			userPass = AccountSession.password;
			cloudToken = AccountSession.getCloudToken();
			unifiedId = AccountSession.unifiedId;
		}
		
		Intent intent = new Intent();
		intent.setClass(this, DeviceSetupActivity.class);
		intent.putExtra("com.closeli.ipc.stb.gzgd.username", userName);
		intent.putExtra("com.closeli.ipc.stb.gzgd.password", userPass);
	    intent.putExtra("com.closeli.ipc.stb.gzgd.cloudtoken", cloudToken);
	    intent.putExtra("com.closeli.ipc.stb.gzgd.unifiedID", unifiedId);
	    intent.putExtra("com.closeli.ipc.stb.gzgd.FromMain", true);
	    intent.putExtra("com.closeli.ipc.stb.gzgd.AddHeMuCameraType", cameraType);
	    PreferenceStore pref = PreferenceStore.getInstance(getApplicationContext(), "GeneralInfo");
	    // The chosen type is saved under AddHeMuCameraLastType as well as passed in the intent.
	    pref.put("com.closeli.ipc.stb.gzgd.AddHeMuCameraLastType", cameraType).commit();
		startActivity(intent);
		// Finishing removes this chooser, so backing out of setup does not return here.
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}
