package com.arcsoft.closeli.account;

import com.arcsoft.closeli.data.AccountBean;

/** The result of a HemuPro login; a failure comes as the text to show. */
public interface HemuLoginListener {
    void onHemuLoginSuccess(AccountBean account);

    void onHemuLoginFail(String error);
}
