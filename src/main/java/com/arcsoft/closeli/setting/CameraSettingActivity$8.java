/*
 * Logs an analytics event and opens a DVR plan screen for this camera, choosing the target
 * activity from the product configuration.
 */
package com.arcsoft.closeli.setting;

import android.content.Intent;
import android.view.View;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class CameraSettingActivity$8 implements View.OnClickListener {
	final CameraSettingActivity activity;

	 CameraSettingActivity$8(CameraSettingActivity activity) {
		 this.activity = activity;
	 }

	 @Override
	 public void onClick(View view) {
		 IPCamApplication.getInstance().logEvent("1_Settings_EnterDVR");
		 Intent intent = new Intent(this.activity, DVRPlanActivity.class);
		 // Closeli products reuse the same intent with CloseliServiceActivity, so they still get
		 // both ids and a result with request code 0.
		 if (AppConfig.productType == ProductType.Closeli)
			 intent.setClass(this.activity, CloseliServiceActivity.class);
		 else if (AppConfig.useHemuDvrPurchase) {
			 // The Hemu purchase path builds a fresh intent with only the source id and starts it
			 // without a request code. No device id is sent and no result returns, unlike
			 // CameraSettingActivity$50, which sends both ids to every target.
			 intent = new Intent(this.activity, HemuDVRPlanPurchaseActivity.class);
			 intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
			 this.activity.startActivity(intent);
			 return;
		 }
		 intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
		 intent.putExtra("com.closeli.ipc.stb.gzgd.did", activity.cameraInfo.getDeviceId());
		 this.activity.startActivityForResult(intent, 0);
	 }
}
