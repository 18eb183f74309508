/*
 * Opens the password dialog for the tapped row. Only rows whose item is a WifiNetwork react, and
 * taps on any other kind of row do nothing.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;
import android.widget.AdapterView;

import com.arcsoft.closeli.data.WifiNetwork;

/** A tapped network asks for its password. */
class ItemClickListener implements AdapterView.OnItemClickListener {
    final SearchDeviceActivity2 activity;

    ItemClickListener(SearchDeviceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read from the adapter view, so header or footer offsets are taken into
        // account.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof WifiNetwork) {
            activity.showConnectDialog((WifiNetwork) item);
        }
    }
}
