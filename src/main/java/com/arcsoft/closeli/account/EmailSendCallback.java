package com.arcsoft.closeli.account;

/** The result of sending the activation e-mail. */
public interface EmailSendCallback {
    void onEmailResult(int code);
}
