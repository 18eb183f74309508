/*
 * Background task that unregisters this camera through PurchaseManager, then deletes it locally on
 * success or shows msg_18 as a toast on failure.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.cloud.AliCloudClient;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.closeli.ipc.stb.gzgd.R;

class CameraSettingActivity$88 extends BaseAsyncTask {
	
	final CameraSettingActivity activity;
	final boolean removeFlag;

	 CameraSettingActivity$88(CameraSettingActivity activity, boolean removeFlag) {
		 this.activity = activity;
		 this.removeFlag = removeFlag;
	 }

	 protected Boolean runInBackground(Void... params) {
		 // The Ali cloud client is prepared only for the CloseliAli product type, before the
		 // unregister call.
		 if (AppConfig.productType == ProductType.CloseliAli)
			 AliCloudClient.prepare();
		 // removeFlag is passed through unchanged from the constructor.
		 return PurchaseManager.unregisterDevice(activity.cameraInfo.getDeviceId(), activity.cameraInfo.getSrcId(), this.removeFlag);
	 }

	 protected void onTaskResult(Boolean success) {
		 this.activity.dismissProgress();
		 AppLog.info("CameraSetting", "removeCamera--by unregisterDevice result=" + success);
		 // unregisterDevice must return a non-null Boolean, because the result is unboxed here.
		 if (success.booleanValue())
			 this.activity.deleteCamera();
		 else
			 this.activity.showToastResource(R.string.msg_18);
	 }

	 @Override
	 protected Object doInBackground(Object[] params) {
		 // The params array is not forwarded; runInBackground needs no input.
		 return runInBackground();
	 }

	 @Override
	 protected void onPostExecute(Object result) {
		 onTaskResult((Boolean) result);
	 }
}
