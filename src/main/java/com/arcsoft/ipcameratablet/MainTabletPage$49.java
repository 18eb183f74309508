package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.data.AccountBean;

/** The cloud login again after a break: once in, the grid is brought in step with the cloud. */
class MainTabletPage$49 implements AccountResultCallback {
    final MainTabletPage page;

    MainTabletPage$49(MainTabletPage page) {
        this.page = page;
    }

    @Override
    public void onAccountResult(int code, AccountBean account) {
        AppLog.info("MainTabletPage", "cloud login result: " + code);
        if (code == 0 && !page.isDetached()) {
            page.syncCameraList();
        }
    }
}
