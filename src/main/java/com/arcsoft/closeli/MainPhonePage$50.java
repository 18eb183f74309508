/*
 * Listens for cloud pushes for the signed-in account and turns them into page actions or
 * broadcasts. run() records the account name and registers this listener. onPush drops pushes for
 * other accounts, and after unregistering it hands password and account-removal pushes to the
 * page. Camera deletions and alerts are rebroadcast as app intents, with the push fields as
 * extras. The listener removes itself once the page or activity is finishing or destroyed.
 */
package com.arcsoft.closeli;

import android.content.Intent;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.esd.CloudServer;

import java.util.Map;

class MainPhonePage$50 implements Runnable, CloudServer.PushListener {
    final MainPhonePage page;

    MainPhonePage$50(MainPhonePage page) {
        this.page = page;
    }

    private String account;

    /** Opens the account's XMPP session: what the cloud pushes to this account reaches the page. */
    @Override
    public void run() {
        // Captured when run is called, so a later change of the user name does not change which
        // pushes match.
        account = AccountSession.userName;
        CloudServer.get().addPushListener(this);
    }

    @Override
    public void onPush(String to, String type, final Map<String, String> data) {
        // Checked first, so a closed page stops listening at the next push it receives.
        if (page.finishing || page.activity.isFinishing() || page.activity.isDestroyed()) {
            CloudServer.get().removePushListener(this);
            return;
        }
        // A null account, or a recipient that differs by more than letter case, drops the push.
        if (account == null || !account.equalsIgnoreCase(to)) {
            return;
        }
        if ("PasswordChanged".equals(type) || "AccountRemoved".equals(type)) {
            CloudServer.get().removePushListener(this);
            final boolean removed = "AccountRemoved".equals(type);
            // The page callbacks are posted to uiHandler rather than called here directly.
            page.uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (removed) {
                        page.onAccountRemoved();
                    } else {
                        page.onPasswordChanged();
                    }
                }
            });
        } else if ("DeleteCamera".equals(type)) {
            page.activity.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.DeleteCamera")
                    .putExtra("com.closeli.ipc.stb.gzgd.src", data.get("src"))
                    .putExtra("com.closeli.ipc.stb.gzgd.devicename", data.get("devicename")));
        } else if ("Alert".equals(type)) {
            page.activity.sendBroadcast(new Intent("com.closeli.ipc.stb.gzgd.ReceivedNotification")
                    .putExtra("com.closeli.ipc.stb.gzgd.NotificationTitle", data.get("title"))
                    .putExtra("com.closeli.ipc.stb.gzgd.NotificationMessage", data.get("message"))
                    .putExtra("com.closeli.ipc.stb.gzgd.NotificationDeviceId", data.get("deviceid")));
        }
    }
}
