package com.arcsoft.closeli.account;

import com.arcsoft.closeli.data.AccountBean;

/** The result of a business account's login; a failure comes as the text to show. */
public interface LoginResultListener {
    void onSuccess(AccountBean account);

    void onFail(String error);
}
