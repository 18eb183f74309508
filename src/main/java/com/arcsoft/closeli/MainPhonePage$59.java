package com.arcsoft.closeli;

import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.network.NetworkListener;
import com.arcsoft.closeli.service.ServiceUtils;

class MainPhonePage$59 implements NetworkListener {
    final MainPhonePage page;

    MainPhonePage$59(MainPhonePage page) {
        this.page = page;
    }

    /** Back on line, the page logs in to the cloud and the presence service again and asks which cameras are online. */
    @Override
    public void onNetworkChanged(boolean connected) {
        if (connected) {
            page.refreshHandler.sendEmptyMessage(11);
            if (!ConnectionMonitor.isConnected()) {
                ConnectionMonitor.login(page.activity, ServiceUtils.getService(), page.cloudToken, page.accountId,
                        page.accountPassword, page.unifiedId);
            }
            page.refreshHandler.sendEmptyMessage(9);
        }
    }
}
