/*
 * List adapter whose content is chosen by the owning SearchDeviceActivity's currentState: 1001
 * shows cameraList, 1002 wifiList and 1003 nasList. It reads the state and lists straight from the
 * activity on each call, so changing either changes what the next layout pass shows. In the 1003
 * view, choosing a storage entry saves it to preferences and sends it as a config target to every
 * camera in cameraList.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.data.WifiNetwork;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

public class SearchDeviceListAdapter extends BaseAdapter {
	final SearchDeviceActivity activity;

	public SearchDeviceListAdapter(SearchDeviceActivity arg1) {
		super();
		this.activity = arg1;
	}

	public int getCount() {
		// Any other state gives 0 rows.
		int result = 0;
		switch (this.activity.currentState) {
		case 1001: {
			result = this.activity.cameraList.size();
			break;
		}
		case 1002: {
			result = this.activity.wifiList.size();
			break;
		}
		case 1003: {
			result = this.activity.nasList.size();
			break;
		}
		}
		return result;
	}

	public Object getItem(int index) {
		Object object;
		// An out-of-range index is caught and turned into null, and an unknown state also returns
		// null.
		try {
			object = null;
			switch (this.activity.currentState) {
			case 1001:
				object = this.activity.cameraList.get(index);
				return object;

			case 1002:
				object = this.activity.wifiList.get(index);
				return object;

			case 1003:
				object = this.activity.nasList.get(index);
				return object;
			}
			return object;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean isLastItem(int index) {
		boolean isLast = false;
		switch (this.activity.currentState) {
		case 1001:
			// For an empty list size()-1 is -1, so no index matches.
			if (index == this.activity.cameraList.size() - 1) {
				isLast = true;
			}
			break;
		case 1002:
			if (index == this.activity.wifiList.size() - 1) {
				isLast = true;
			}
			break;
		case 1003:
			if (index == this.activity.nasList.size() - 1) {
				isLast = true;
			}
			break;
		}

		return isLast;
	}

	public long getItemId(int index) {
		return index;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		switch (activity.currentState) {
			case 1001: {
				DiscoveredDevice device = (DiscoveredDevice) getItem(position);
				// A status of 1 shows the loading overlay for the row, and any other status hides
				// it.
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(R.layout.device_list_item, null);
				}
				ImageView deviceImage = (ImageView) convertView.findViewById(R.id.device_item_image);
				deviceImage.setImageBitmap(device.getIcon());
				TextView deviceName = (TextView) convertView.findViewById(R.id.device_item_name);
				deviceName.setText(device.getName());
				ImageView arrow = (ImageView) convertView.findViewById(R.id.device_setting_icon);
				// The device goes in the arrow's tag so the activity's shared click listener can
				// tell which row was tapped.
				arrow.setTag(device);
				arrow.setOnClickListener(activity.itemClickListener);
				RelativeLayout progressBar = (RelativeLayout) convertView.findViewById(R.id.device_item_loading);
				if (device.getStatus() == 1) {
					progressBar.setVisibility(View.VISIBLE);
				} else {
					progressBar.setVisibility(View.GONE);
				}
				break;
			}
			case 1002:
				WifiNetwork wifiNetwork = (WifiNetwork) this.getItem(position);
				if (wifiNetwork == null) {
					convertView = null;
				} else {
					if (convertView == null) {
						convertView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.wifi_item, null);
					}

					TextView wifiNameTv = (TextView) convertView.findViewById(R.id.wifi_item_tv_name);
					// The last row is shown as the "others" entry, with an arrow in place of its
					// SSID and signal icon; with 3 networks, position 2 is that row.
					wifiNameTv.setText(this.isLastItem(position) ? activity
							.getString(R.string.others) : wifiNetwork.getSsid());
					if (wifiNetwork.connected) {
						wifiNameTv.setTextColor(0xff339bc1);
					} else {
						wifiNameTv.setTextColor(0xff000000);
					}

					TextView wifiDescTv = (TextView) convertView.findViewById(R.id.wifi_item_tv_description);
					wifiDescTv.setText(wifiNetwork.getDescription());
					// The value 8 is View.GONE, so the description is hidden when it is empty.
					wifiDescTv.setVisibility((TextUtils.isEmpty(wifiNetwork.getDescription())) ? 8 : View.VISIBLE);

					ImageView wifiSignalIv = (ImageView) convertView.findViewById(R.id.wifi_item_iv_signal_strength);
					// A non-empty stored password is passed to getSignalIcon as a flag alongside
					// the signal level.
					boolean isConnectingForThisAP = !TextUtils.isEmpty(wifiNetwork.getPassword());
					wifiSignalIv.setImageBitmap(this.isLastItem(position) ? activity
							.getArrowBitmap() : activity.getSignalIcon(isConnectingForThisAP, wifiNetwork.signalLevel));
				}
				break;
			case 1003:
				DiscoveredDevice nasDevice = (DiscoveredDevice) this.getItem(position);
				if (convertView == null) {
					convertView = activity.getLayoutInflater().inflate(R.layout.nas_list_item, null);
				}

				convertView.setTag(nasDevice);
				TextView tv = (TextView) convertView.findViewById(R.id.device_item_name);
				tv.setText(nasDevice.label);
				final ImageButton chooserButton = (ImageButton) convertView.findViewById(R.id.choose_nas);
				// The position is kept in the tag and read back on click, since the row view may
				// later be rebound to another position.
				chooserButton.setTag(Integer.valueOf(position));
				chooserButton.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						int id = ((Integer) chooserButton.getTag()).intValue();
						// Records the choice, clears the cloud radio, and redraws the rows so only
						// the chosen one shows the checked radio.
						activity.selectedNasIndex = id;
						activity.nasListView.setSelection(id);
						activity.nasListView.invalidateViews();

						activity.cloudRadioButton.setImageResource(R.drawable.setup_3_radio_n);
						DiscoveredDevice nasDevice = null;
						try {
							nasDevice = activity.nasList.get(activity.selectedNasIndex);
							if (nasDevice != null) {
								PreferenceStore pref = PreferenceStore.getInstance(
										activity.getApplicationContext(), "GeneralInfo");
								// The chosen storage's address and name are saved under
								// GeneralInfo.
								pref.put("com.closeli.ipc.stb.gzgd.StorageDestination", nasDevice.getAddress()).commit();
								pref.put("com.closeli.ipc.stb.gzgd.StorageName", nasDevice.getName()).commit();
							}
							
							// Each camera gets a request, on AppConfig.cameraPort, whose target
							// holds the storage's connection info and address.
							ConfigTarget target = new ConfigTarget();
							target.address = nasDevice.getConnectionInfo();
							target.destination = nasDevice.getAddress();
							for (DiscoveredDevice camera : activity.cameraList) {
								activity.discoveryHelper.sendRequest(camera.getAddress(), camera.getConnectionInfo(), AppConfig.cameraPort, target);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				// The radio image follows selectedNasIndex on every bind, so a recycled row does
				// not keep an old check mark.
				if (position == activity.selectedNasIndex) {
					chooserButton.setImageResource(R.drawable.setup_3_radio_c);
				} else {
					chooserButton.setImageResource(R.drawable.setup_3_radio_n);
				}
				break;
		}

		return convertView;
	}
}
