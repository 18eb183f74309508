package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;

class NetworkStateReceiver extends BroadcastReceiver {
    final MainTabletPage page;

    NetworkStateReceiver(MainTabletPage mainTabletPage) {
        this.page = mainTabletPage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase("com.closeli.ipc.stb.gzgd.NetworkStateChanged")) {
            if (!intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true)) {
                if (!this.page.resumeFlag) {
                    ConnectionMonitor.setNetworkAvailable(false);
                }
                if (this.page.previewManager != null) {
                    this.page.previewManager.onNetworkDisconnected();
                }
            } else if (!this.page.resumeFlag) {
                ConnectionMonitor.setNetworkAvailable(true);
                if (!AccountSession.isLoggedIn()) {
                    AccountSession.login(this.page.activity, this.page.username, this.page.password, this.page.cloudToken, this.page.unifiedId, this.page.loginCallback);
                }
                if (this.page.previewManager != null) {
                    this.page.previewManager.onNetworkConnected();
                }
            }
        }
    }
}
