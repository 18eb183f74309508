/*
 * Feeds the wizard's Wi-Fi picker directly from owner.scanResultList. The count and the rows
 * reflect whatever that list holds when the view asks, so changes show once the adapter is
 * notified.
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

/** The networks of the phone's last scan, with their signal, for the Wi-Fi picker of the wizard. */
class WifiSignalAdapter extends BaseAdapter {
    final SetUpHorizontalPage owner;

    WifiSignalAdapter(SetUpHorizontalPage owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        return owner.scanResultList.size();
    }

    @Override
    public WifiNetwork getItem(int position) {
        return owner.scanResultList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift whenever the scan list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a wifi_item row only when no recycled view is passed in. Every field below is
        // bound again on each call, so a recycled row shows no stale data.
        if (convertView == null) {
            convertView = owner.activity.getLayoutInflater().inflate(R.layout.wifi_item, parent, false);
        }
        // A non-empty getPassword() marks the network as secured, which selects the locked signal
        // icon at its signalLevel.
        WifiNetwork network = getItem(position);
        ((TextView) convertView.findViewById(R.id.wifi_item_tv_name)).setText(network.getSsid());
        TextView description = (TextView) convertView.findViewById(R.id.wifi_item_tv_description);
        description.setText(network.getDescription());
        // A row without a description hides that line instead of leaving an empty gap.
        description.setVisibility(TextUtils.isEmpty(network.getDescription()) ? View.GONE : View.VISIBLE);
        ((ImageView) convertView.findViewById(R.id.wifi_item_iv_signal_strength)).setImageBitmap(
                owner.getWifiIconBitmap(!TextUtils.isEmpty(network.getPassword()), network.signalLevel));
        return convertView;
    }
}
