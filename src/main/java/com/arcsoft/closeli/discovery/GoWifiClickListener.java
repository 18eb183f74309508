package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** Opens the phone's Wi-Fi settings. */
class GoWifiClickListener implements View.OnClickListener {
    final SearchDeviceActivity2 activity;

    GoWifiClickListener(SearchDeviceActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
