package com.arcsoft.closeli.ui.login;

/** What the check-code panel asks of the login screen. */
interface LoginSubmitListener {
    void onCheckCodeLogin(String account, String password, String checkCode);

    void onRegister(String account, String password, String checkCode);

    void onRequestCheckCode(String account, String captcha, String pageTag);
}
