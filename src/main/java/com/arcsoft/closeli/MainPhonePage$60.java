package com.arcsoft.closeli;

import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.AccountBean;

class MainPhonePage$60 implements AccountResultCallback {
    final MainPhonePage page;

    MainPhonePage$60(MainPhonePage page) {
        this.page = page;
    }

    /** Logged in again: the new token is the page's, and the cameras' states are asked again. */
    @Override
    public void onAccountResult(int code, AccountBean account) {
        if (code == 0) {
            page.cloudToken = AccountSession.getCloudToken();
            page.refreshCameraStatus();
        } else {
            AppLog.info("MainPhonePage", "cloud login failed: " + code);
        }
    }
}
