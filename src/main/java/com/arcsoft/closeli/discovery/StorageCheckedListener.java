/*
 * Swaps the on and off images of the storage toggle. Turning it on posts message 1 to uiHandler;
 * turning it off clears storageNetworks and redraws the adapter.
 */
package com.arcsoft.closeli.discovery;

import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;

import com.closeli.ipc.stb.gzgd.R;

class StorageCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	final SearchDeviceActivity2 activity;
	
	StorageCheckedListener(SearchDeviceActivity2  a)
	{
		activity=a;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		if (isChecked)
		{
			activity.findViewById(R.id.btn_on).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.btn_off).setVisibility(View.GONE);

			Message msg = new Message();
			msg.what = 1;

			activity.uiHandler.sendMessage(msg);
		}
		else
		{
			activity.findViewById(R.id.btn_on).setVisibility(View.GONE);
			activity.findViewById(R.id.btn_off).setVisibility(View.VISIBLE);

			// Clearing drops every storage server found so far; onStorageServerFound adds them
			// again as they are reported.
			activity.storageNetworks.clear();
			activity.adapter.notifyDataSetChanged();
		}

	}
}
