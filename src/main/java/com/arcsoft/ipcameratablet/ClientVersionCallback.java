/*
 * Handles the answer to a client version check. It turns the results into update entries kept in
 * the page's event history, then compares only the first entry's version with the running app.
 * When the app is older, it announces the new version by broadcast, stores it in the "GeneralInfo"
 * preferences, and prompts the user at once only for a forced update.
 */
package com.arcsoft.ipcameratablet;

import android.content.Intent;

import com.arcsoft.closeli.session.ClientCheckCallback;
import com.arcsoft.closeli.session.SessionUtils;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.arcsoft.esd.CheckClientRet;

class ClientVersionCallback implements ClientCheckCallback {
    final ClientUpdateChecker checker;
    /**
     * Decides the update mode written into each entry and whether the user is prompted right away.
     */
    final boolean forceUpdate;

    ClientVersionCallback(ClientUpdateChecker clientUpdateChecker, boolean forceUpdate) {
        this.checker = clientUpdateChecker;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onResult(CheckClientRet[] results) {
        // A null or empty result leaves the previous event history in place.
        if (results != null && results.length != 0) {
            this.checker.page.eventHistory.clear();
            // Names and results are paired by index up to the shorter array, so 3 client names
            // with 2 results give 2 entries.
            for (int i = 0; i < this.checker.clientNames.length && i < results.length; i++) {
                ClientUpdateInfo info = new ClientUpdateInfo(this.checker.page);
                info.clientName = this.checker.clientNames[i];
                // Mode 2 marks a forced update and mode 1 an optional one.
                info.updateMode = this.forceUpdate ? 2 : 1;
                info.version = results[i].sVersion;
                info.url = results[i].sUrl;
                info.urlType = results[i].iUrlType;
                info.checksum = results[i].sChecksum;
                this.checker.page.eventHistory.add(info);
            }
            if (this.checker.page.eventHistory.size() > 0) {
                ClientUpdateInfo event = this.checker.page.eventHistory.get(0);
                // Only the first entry decides. If the running version is not older than it,
                // nothing is broadcast, stored or prompted, though the history is already
                // refilled.
                if (!this.checker.page.isVersionOlder(this.checker.page.getAppVersionName(), event.version)) {
                    return;
                }
                Intent intent = new Intent("com.closeli.ipc.stb.gzgd.ClientAvailable");
                intent.putExtra("com.closeli.ipc.stb.gzgd.ClientNewVersion", event.version);
                intent.putExtra("com.closeli.ipc.stb.gzgd.ClientUrl", event.url);
                intent.putExtra("com.closeli.ipc.stb.gzgd.ClientUrlType", event.urlType);
                intent.putExtra("com.closeli.ipc.stb.gzgd.ForceUpdateApp", this.forceUpdate);
                intent.putExtra("com.closeli.ipc.stb.gzgd.ClientChecksum", event.checksum);
                this.checker.page.activity.sendBroadcast(intent);
                PreferenceStore gInfoStore = PreferenceStore.getInstance(this.checker.page.activity, "GeneralInfo");
                // The version, url, checksum and url type are saved so they outlast this callback.
                gInfoStore.put("com.closeli.ipc.stb.gzgd.ClientNewVersion", event.version).put("com.closeli.ipc.stb.gzgd.ClientUrl", event.url).put("com.closeli.ipc.stb.gzgd.ClientChecksum", event.checksum).put("com.closeli.ipc.stb.gzgd.ClientUrlType", event.urlType).commit();
                if (this.forceUpdate) {
                    SessionUtils.promptClientUpdate(this.checker.page.getContext(), event.version, event.url, event.urlType, event.checksum, this.forceUpdate);
                }
            }
        }
    }
}
