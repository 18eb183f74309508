/*
 * Shows the list for the activity's current step, chosen by currentMode: found cameras for 1001,
 * networks for 1002 and NAS entries for 1003. Any other mode gives an empty list. Each call reads
 * the activity's list again, and getView inflates a new row every time, using a layout chosen by
 * the mode.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.discovery.DeviceItem;
import com.closeli.ipc.stb.gzgd.R;

import java.util.List;

/**
 * The rows of the current step: the found cameras (1001), the networks they see with the "other"
 * entry last (1002), or the storage servers (1003).
 */
class DeviceListAdapter extends BaseAdapter {
	final SearchDeviceTabletActivity activity;

	DeviceListAdapter(SearchDeviceTabletActivity activity) {
		this.activity = activity;
	}

	private List<?> items() {
		// Returns null for an unknown mode, and getCount turns that into 0.
		switch (activity.currentMode) {
		case 1001:
			return activity.devices;
		case 1002:
			return activity.wifiList;
		case 1003:
			return activity.nasDevices;
		default:
			return null;
		}
	}

	@Override
	public int getCount() {
		return items() == null ? 0 : items().size();
	}

	@Override
	public Object getItem(int position) {
		// A position past the end gives null instead of an exception.
		return position < getCount() ? items().get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (activity.currentMode) {
		case 1001: {
			DeviceItem device = (DeviceItem) getItem(position);
			View view = activity.getLayoutInflater().inflate(R.layout.device_list_item, parent, false);
			((ImageView) view.findViewById(R.id.device_item_image))
					.setImageBitmap(device.getBitmap() != null ? device.getBitmap() : activity.loadingBitmap);
			((TextView) view.findViewById(R.id.device_item_name)).setText(device.getName());
			View settings = view.findViewById(R.id.device_setting_icon);
			// The tag tells the shared settingsClickListener which camera's icon was tapped.
			settings.setTag(device);
			settings.setOnClickListener(activity.settingsClickListener);
			return view;
		}
		case 1002: {
			WifiNetwork network = (WifiNetwork) getItem(position);
			// The last row is the "other" entry, which gets its own text and icon. Its network is
			// still read for the text color and the tick, so the list's last element must also be
			// a WifiNetwork.
			boolean last = position == getCount() - 1;
			View view = activity.getLayoutInflater().inflate(R.layout.wifi_item_adhoc, parent, false);
			TextView name = (TextView) view.findViewById(R.id.wifi_item_tv_name);
			name.setText(last ? activity.getString(R.string.other_wifi) : network.getSsid());
			// A connected network's name is drawn in opaque blue; all others are drawn in opaque
			// black.
			name.setTextColor(network.connected ? 0xff339bc1 : 0xff000000);
			view.findViewById(R.id.wifi_left_tick).setVisibility(network.connected ? View.VISIBLE : View.INVISIBLE);
			view.findViewById(R.id.wifi_item_tv_description).setVisibility(View.GONE);
			((ImageView) view.findViewById(R.id.wifi_item_iv_signal_strength)).setImageBitmap(last ? activity.getArrowBitmap()
					: activity.getWifiIcon(!TextUtils.isEmpty(network.getPassword()), network.signalLevel));
			return view;
		}
		// Every mode except 1001 and 1002 lands here and treats rows as DeviceItem; only 1003 has
		// rows, because getCount is 0 for any other mode.
		default: {
			DeviceItem nas = (DeviceItem) getItem(position);
			View view = activity.getLayoutInflater().inflate(R.layout.nas_list_item, parent, false);
			((TextView) view.findViewById(R.id.device_item_name)).setText(nas.getName());
			ImageButton choose = (ImageButton) view.findViewById(R.id.choose_nas);
			// The radio takes neither focus nor clicks, so a tap goes to the list row itself.
			choose.setFocusable(false);
			choose.setClickable(false);
			// Only the row at selectedNasIndex shows the checked radio.
			choose.setImageResource(position == activity.selectedNasIndex ? R.drawable.setup_3_radio_c : R.drawable.setup_3_radio_n);
			return view;
		}
		}
	}
}
