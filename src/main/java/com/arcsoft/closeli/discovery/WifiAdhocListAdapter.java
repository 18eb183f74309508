/*
 * Adapter for the network list in SearchDeviceActivity2. Only state 1002 has rows, taken from the
 * activity's wifiNetworks list; any other state shows nothing. The last row stands for choosing
 * another network and shows a fixed label with no signal icon.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.closeli.data.WifiNetwork;
import com.closeli.ipc.stb.gzgd.R;

public class WifiAdhocListAdapter extends BaseAdapter {
	final SearchDeviceActivity2 activity;

	public WifiAdhocListAdapter(SearchDeviceActivity2 arg1) {
		super();
		this.activity = arg1;
	}

	public int getCount() {
		int result = 0;
		switch (activity.currentState) {
		  case 1002:
			result = activity.wifiNetworks.size();
			break;
		}
		return result;
	}

	public Object getItem(int index) {
		Object object;
		try {
			object = null;
			switch (activity.currentState) {
			case 1002:
				object = activity.wifiNetworks.get(index);
				return object;
			}
			return object;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isLastItem(int index) {
		// Unlike getCount, this check ignores currentState; with an empty list nothing equals -1.
		return index == activity.wifiNetworks.size() - 1;
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		switch (activity.currentState) {
	      case 1002:
			WifiNetwork wifiNetwork = (WifiNetwork) getItem(position);
			// A null network leaves the row view as null.
			if (wifiNetwork == null) {
				convertView = null;
			} else {
				if (convertView == null) {
					convertView = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.wifi_item_adhoc, null);
				}

				TextView wifiNameTv = (TextView) convertView.findViewById(R.id.wifi_item_tv_name);
				wifiNameTv.setText(this.isLastItem(position) ? activity.getString(R.string.other_wifi) : wifiNetwork
						.getSsid());
				if (wifiNetwork.connected) {
					wifiNameTv.setTextColor(0xff339bc1);
				} else {
					wifiNameTv.setTextColor(0xff000000);
				}

				LinearLayout leftTickLayout = (LinearLayout) convertView.findViewById(R.id.wifi_left_tick);
				// A connected network gets a coloured name and a visible tick. INVISIBLE keeps the
				// tick's space, so the row layout does not shift.
				if (wifiNetwork.connected) {
					leftTickLayout.setVisibility(View.VISIBLE);
				} else {
					leftTickLayout.setVisibility(View.INVISIBLE);
				}

				TextView wifiDescTv = (TextView) convertView.findViewById(R.id.wifi_item_tv_description);
				wifiDescTv.setText(wifiNetwork.getDescription());
				// The description is set but is always hidden in this list.
				wifiDescTv.setVisibility(View.GONE);

				ImageView wifiSignalIv = (ImageView) convertView.findViewById(R.id.wifi_item_iv_signal_strength);
				boolean isConnectingForThisAP = !TextUtils.isEmpty(wifiNetwork.getPassword());
				wifiSignalIv.setImageBitmap(this.isLastItem(position) ? activity
						.getArrowBitmap() : activity.getWifiBitmap(isConnectingForThisAP, wifiNetwork.signalLevel));
				// The last row is given the arrow bitmap and then hidden, so that row shows no
				// icon.
				wifiSignalIv.setVisibility(this.isLastItem(position) ? View.GONE : View.VISIBLE);
			}
			break;
		}

		return convertView;
	}
}
