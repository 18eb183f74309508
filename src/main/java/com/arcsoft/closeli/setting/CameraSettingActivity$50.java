/*
 * Dialog button handler that dismisses the dialog and opens a DVR plan screen for this camera,
 * then waits for a result with request code 0.
 */
package com.arcsoft.closeli.setting;

import android.content.DialogInterface;
import android.content.Intent;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.purchase.CloseliServiceActivity;
import com.arcsoft.closeli.purchase.DVRPlanActivity;
import com.arcsoft.closeli.purchase.HemuDVRPlanPurchaseActivity;

class CameraSettingActivity$50 implements DialogInterface.OnClickListener {
	
	final CameraSettingActivity activity;

	CameraSettingActivity$50(CameraSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// DVRPlanActivity is the default target. The Closeli product type is checked first and
		// gets CloseliServiceActivity, and only other products with useHemuDvrPurchase get
		// HemuDVRPlanPurchaseActivity.
		Intent intent = new Intent(this.activity, DVRPlanActivity.class);
		if (AppConfig.productType == ProductType.Closeli) {
			intent.setClass(this.activity, CloseliServiceActivity.class);
		} else if (AppConfig.useHemuDvrPurchase) {
			intent.setClass(this.activity, HemuDVRPlanPurchaseActivity.class);
		}

		// Every target receives both the source id and the device id.
		intent.putExtra("com.closeli.ipc.stb.gzgd.src", activity.cameraInfo.getSrcId());
		intent.putExtra("com.closeli.ipc.stb.gzgd.did", activity.cameraInfo.getDeviceId());
		activity.startActivityForResult(intent, 0);
	}
}
