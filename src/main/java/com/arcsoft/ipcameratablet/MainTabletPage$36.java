/*
 * Listens for the app's network-state broadcast and passes losses and recoveries on to the
 * connection monitor, the account session and the preview controller.
 */
package com.arcsoft.ipcameratablet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.connection.ConnectionMonitor;

class MainTabletPage$36 extends BroadcastReceiver {
    final MainTabletPage page;

    MainTabletPage$36(MainTabletPage mainTabletPage) {
        this.page = mainTabletPage;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only this action is handled, compared ignoring case; getAction must not return null.
        if (intent.getAction().equalsIgnoreCase("com.closeli.ipc.stb.gzgd.NetworkStateChanged")) {
            // A broadcast without the state extra counts as connected, since the default is true.
            if (!intent.getBooleanExtra("com.closeli.ipc.stb.gzgd.NetworkCurrentState", true)) {
                if (!this.page.resumeFlag) {
                    ConnectionMonitor.setNetworkAvailable(false);
                }
                // The preview controller hears of a loss whatever resumeFlag holds.
                if (this.page.previewController != null) {
                    this.page.previewController.onNetworkLost();
                }
            } else if (!this.page.resumeFlag) {
                ConnectionMonitor.setNetworkAvailable(true);
                // After a recovery with no logged-in session, login is retried with the page's
                // stored credentials and token, and reports to loginCallback.
                if (!AccountSession.isLoggedIn()) {
                    AccountSession.login(this.page.activity, this.page.username, this.page.password, this.page.cloudToken, this.page.unifiedId, this.page.loginCallback);
                }
                if (this.page.previewController != null) {
                    this.page.previewController.onNetworkRestored();
                }
            }
        }
    }
}
