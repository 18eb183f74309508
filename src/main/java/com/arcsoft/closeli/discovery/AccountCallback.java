/*
 * Bridges an account login result to the setup screen. A zero status with a non-null bean moves on
 * to downloading the device config. Any other outcome closes the progress dialog and shows an
 * error toast.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.closeli.ipc.stb.gzgd.R;

class AccountCallback implements AccountResultCallback
{
	final NextClickListener listener;
	
	AccountCallback(NextClickListener l)
	{
		listener=l;
	}

	@Override
	public void onAccountResult(int statusCode, AccountBean info)
	{
		if (statusCode == 0 && null != info)
		{
			listener.activity.downloadConfig();
		}
		else
		{
			listener.activity.dismissProgress();
			DeviceUtils.showToast(listener.activity.getBaseContext(), listener.activity.getString(R.string.msg_25));
		}
	}
}
