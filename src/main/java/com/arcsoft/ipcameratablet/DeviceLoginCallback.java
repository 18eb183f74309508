/*
 * Login result for DeviceItemClickListener: result 0 with a non-null account continues to
 * downloadDeviceConfig, and anything else clears progress and shows the msg_25 toast, staying on
 * the device step.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class DeviceLoginCallback implements AccountResultCallback {
	final DeviceItemClickListener parent;

	DeviceLoginCallback(DeviceItemClickListener hidden) {
		parent = hidden;
	}

	@Override
	public void onAccountResult(int result, AccountBean account) {
		if (result == 0 && account != null) {
			parent.activity.downloadDeviceConfig();
		} else {
			parent.activity.dismissProgress();
			DeviceUtils.showToast(parent.activity.getBaseContext(),parent.activity.getString(R.string.msg_25));
		}
	}
}
