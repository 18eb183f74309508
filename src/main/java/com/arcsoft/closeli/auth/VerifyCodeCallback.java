package com.arcsoft.closeli.auth;

/** The result of asking for the code that authorises this phone. */
public interface VerifyCodeCallback {
    void onAuthCodeResult(int code);
}
