package com.arcsoft.closeli.account;

import com.arcsoft.closeli.data.AccountBean;

/** The result of a login or a registration: 0 and the account, or an error code. */
public interface AccountResultCallback {
    void onAccountResult(int code, AccountBean account);
}
