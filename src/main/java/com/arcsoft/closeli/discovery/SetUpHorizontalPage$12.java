/*
 * Listens for the app's network broadcasts and refreshes the page's current Wi-Fi only when
 * NetworkUtils reports a Wi-Fi connection. Both the state-changed and connected-changed actions
 * lead to refreshCurrentWifi(false) in that case, and every other outcome is only logged.
 */
package com.arcsoft.closeli.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.network.NetworkUtils;

class SetUpHorizontalPage$12 extends BroadcastReceiver {
    final SetUpHorizontalPage owner;

    SetUpHorizontalPage$12(SetUpHorizontalPage setUpHorizontalPage) {
        this.owner = setUpHorizontalPage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action is ignored, which also keeps the equals checks below from
        // running on null.
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("com.closeli.ipc.stb.gzgd.NetworkStateChanged")) {
                // A missing state extra defaults to true, so such a broadcast is treated as
                // connected and still checked for Wi-Fi.
                boolean currentState = intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true);
                if (currentState) {
                    if (NetworkUtils.isWifiConnected(this.owner.activity)) {
                        AppLog.info("SetUpHorizontalPage", "com.closeli.ipc.stb.gzgd.NetworkCurrentState connected");
                        this.owner.refreshCurrentWifi(false);
                    } else {
                        // Connected, but not over Wi-Fi (for example on mobile data), so the Wi-Fi
                        // shown on the page is left unchanged.
                        AppLog.info("SetUpHorizontalPage", "com.closeli.ipc.stb.gzgd.NetworkCurrentState connected 3g");
                    }
                } else if (!currentState) {
                    AppLog.info("SetUpHorizontalPage", "com.closeli.ipc.stb.gzgd.NetworkCurrentState inconnected");
                }
            } else if (action.equals("com.closeli.ipc.stb.gzgd.NetworkConnectedChanged")) {
                if (NetworkUtils.isWifiConnected(this.owner.activity)) {
                    AppLog.info("SetUpHorizontalPage", "com.closeli.ipc.stb.gzgd.NetworkConnectedChanged wifi");
                    this.owner.refreshCurrentWifi(false);
                } else {
                    AppLog.info("SetUpHorizontalPage", "com.closeli.ipc.stb.gzgd.NetworkConnectedChanged 3g");
                }
            }
        }
    }
}
