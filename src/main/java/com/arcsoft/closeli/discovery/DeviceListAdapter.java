/*
 * Feeds the list of Wi-Fi networks that the camera reported, read from the activity's wifiList.
 * Rows appear only while the activity is in state 1002. The final row is always shown as an "other
 * network" entry with an arrow.
 */
package com.arcsoft.closeli.discovery;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.data.WifiNetwork;
import com.closeli.ipc.stb.gzgd.R;

/** The networks that the camera sees, while the screen lists them (state 1002); the last is "other". */
class DeviceListAdapter extends BaseAdapter {
    final SearchDeviceAdhocActivity activity;

    DeviceListAdapter(SearchDeviceAdhocActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // In any other state the count is 0, so the list shows empty even when wifiList still
        // holds entries.
        return activity.currentState == 1002 ? activity.wifiList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return position < activity.wifiList.size() ? activity.wifiList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.wifi_item_adhoc, parent, false);
        }
        WifiNetwork network = (WifiNetwork) getItem(position);
        // With three networks, position 2 is the last, so it shows the "other" label and the arrow
        // instead of its SSID and signal icon.
        boolean last = position == activity.wifiList.size() - 1;
        TextView name = (TextView) convertView.findViewById(R.id.wifi_item_tv_name);
        name.setText(last ? activity.getString(R.string.other_wifi) : network.getSsid());
        // A connected network gets its own text color and a visible tick, and other networks get
        // black text and a hidden tick.
        name.setTextColor(network.connected ? 0xff339bc1 : 0xff000000);
        convertView.findViewById(R.id.wifi_left_tick).setVisibility(network.connected ? View.VISIBLE : View.INVISIBLE);
        convertView.findViewById(R.id.wifi_item_tv_description).setVisibility(View.GONE);
        ImageView signal = (ImageView) convertView.findViewById(R.id.wifi_item_iv_signal_strength);
        // The icon depends on whether a password is stored for the network and on its signal
        // level.
        signal.setImageBitmap(last ? activity.getArrowBitmap()
                : activity.getWifiIcon(!TextUtils.isEmpty(network.getPassword()), network.signalLevel));
        signal.setVisibility(last ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
