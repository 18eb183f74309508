/*
 * Background task that asks PurchaseManager to share this camera publicly, then updates the public
 * share state on the UI thread. doInBackground and onPostExecute only cast and forward to
 * runInBackground and onTaskResult.
 */
package com.arcsoft.closeli.setting;

import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.Ret_ShareDevice;
import com.closeli.ipc.stb.gzgd.R;

class CameraSettingActivity$84$1 extends BaseAsyncTask {
	
	final CameraSettingActivity$84 parent;

	CameraSettingActivity$84$1(CameraSettingActivity$84 parent) {
		this.parent = parent;
	}

	protected Ret_ShareDevice runInBackground(Void... params) {
		return PurchaseManager.shareDevice(parent.activity.cameraInfo.getSrcId());
	}

	protected void onTaskResult(Ret_ShareDevice result) {
		parent.activity.dismissProgress();
		// A null result or any non-zero ret counts as failure. The share switch is set back to off
		// and access$14400 is called with msg_18; only a ret of 0 marks the camera as publicly
		// shared.
		if ((result != null)
				&& (result.ret == 0))
			parent.activity.cameraInfo.setPublicShared(true);
		else {
			parent.activity.sharePublicItem.setSwitchState(false, false);
			CameraSettingActivity.access$14400(parent.activity, R.string.msg_18);
		}
	}

	 @Override
	 protected Object doInBackground(Object[] params) {
		 return runInBackground((Void[]) params);
	 }

	 @Override
	 protected void onPostExecute(Object result) {
		 onTaskResult((Ret_ShareDevice) result);
	 }
}
