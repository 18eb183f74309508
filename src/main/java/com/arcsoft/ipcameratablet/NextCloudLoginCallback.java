/*
 * Login result for the MODE_CLOUD branch of NextClickListener: result 0 with a non-null account
 * continues to downloadDeviceConfig, and anything else clears progress and shows the msg_25 toast,
 * leaving the Wi-Fi step shown.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class NextCloudLoginCallback implements AccountResultCallback {
	final NextClickListener parent;

	NextCloudLoginCallback(NextClickListener hidden) {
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
