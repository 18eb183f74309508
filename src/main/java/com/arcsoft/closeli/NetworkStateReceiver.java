/*
 * Reacts to network state broadcasts for the main page. On reconnect, unless the page is
 * refreshing, it logs in again when no session exists and tells the preview manager the network is
 * back. On loss it always tells the preview manager. A missing state extra counts as connected.
 */
package com.arcsoft.closeli;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.account.AccountSession;

class NetworkStateReceiver extends BroadcastReceiver {
    final MainPhonePage mainPage;

    NetworkStateReceiver(MainPhonePage mainPage) {
        this.mainPage = mainPage;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.closeli.ipc.stb.gzgd.NetworkStateChanged")) {
            if (intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true)) {
                AppLog.info("MainPhonePage", "network reconnected1!!!");
                if (!this.mainPage.isRefreshing) {
                    if (!AccountSession.isLoggedIn()) {
                        AccountSession.login(this.mainPage.activity, this.mainPage.accountId, this.mainPage.accountPassword, this.mainPage.cloudToken, this.mainPage.unifiedId, this.mainPage.loginCallback);
                    }
                    this.mainPage.previewManager.onNetworkRestored();
                    return;
                }
                return;
            }
            AppLog.info("MainPhonePage", "network disconnected1!!!");
            this.mainPage.previewManager.onNetworkLost();
        }
    }
}
