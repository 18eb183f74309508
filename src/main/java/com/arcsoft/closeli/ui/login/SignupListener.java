package com.arcsoft.closeli.ui.login;

/** The result of a sign-up. */
interface SignupListener {
    void onSuccess();

    void onFail(String error);
}
