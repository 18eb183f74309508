/*
 * Opens the system Wi-Fi settings screen on click. It uses a plain start, not a start for result,
 * so no result comes back to the activity.
 */
package com.arcsoft.closeli.discovery;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/** Opens the device's Wi-Fi settings. */
public class GoWifiClickListener implements View.OnClickListener {
    final Activity activity;

    public GoWifiClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
