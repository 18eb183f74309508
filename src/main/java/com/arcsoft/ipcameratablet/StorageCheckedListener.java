/*
 * Reacts to the storage toggle: checked shows the on indicator and sends message 1, which outside
 * MODE_DEVICE searches for storage servers. Unchecked shows the off indicator, clears nasDevices
 * and redraws. initViews hides the toggle itself.
 */
package com.arcsoft.ipcameratablet;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import com.closeli.ipc.stb.gzgd.R;

class StorageCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SearchDeviceTabletActivity activity;

	StorageCheckedListener(SearchDeviceTabletActivity hidden) {
		activity = hidden;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked){
			activity.findViewById(R.id.btn_on).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.btn_off).setVisibility(View.GONE);

			Message msg = new Message();
        	msg.what = 1;
        	activity.uiHandler.sendMessage(msg);
		}else{
			activity.findViewById(R.id.btn_on).setVisibility(View.GONE);
			activity.findViewById(R.id.btn_off).setVisibility(View.VISIBLE);

			activity.nasDevices.clear();
			activity.deviceAdapter.notifyDataSetChanged();
		}
	}
}
