package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.session.ClientCheckCallback;
import com.arcsoft.esd.CheckClientRet;

/**
 * Takes the answer to the app version check for the page's cameras (the client names): an update
 * for this version is offered, not required.
 */
class ClientUpdateChecker implements ClientCheckCallback {
    final MainTabletPage page;
    final String[] clientNames;
    final String appVersion;

    ClientUpdateChecker(MainTabletPage page, String[] clientNames, String appVersion) {
        this.page = page;
        this.clientNames = clientNames;
        this.appVersion = appVersion;
    }

    @Override
    public void onResult(CheckClientRet[] results) {
        new ClientVersionCallback(this, false).onResult(results);
    }
}
