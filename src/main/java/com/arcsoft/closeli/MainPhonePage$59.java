package com.arcsoft.closeli;

import com.arcsoft.closeli.network.NetworkListener;

class MainPhonePage$59 implements NetworkListener {
    final MainPhonePage page;

    MainPhonePage$59(MainPhonePage page) {
        this.page = page;
    }

    /** Back on line, the page logs in to the cloud again and asks which cameras are online. */
    @Override
    public void onNetworkChanged(boolean connected) {
        if (connected) {
            page.refreshHandler.sendEmptyMessage(11);
            page.refreshHandler.sendEmptyMessage(9);
        }
    }
}
