package com.arcsoft.closeli.account;

/** The result of a check-code request. */
public interface CheckCodeCallback {
    void onCheckCodeResult(int code, String account, String captcha);
}
