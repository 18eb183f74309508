/*
 * Turns the three submit actions of the check-code form into AccountSession calls. Each shows the
 * connecting progress message first and passes a result handler bound to the same activity:
 * LoginResultHandler for login and register, CheckCodeResultHandler for code requests. Those
 * handlers hide the progress again.
 */
package com.arcsoft.closeli.ui.login;

import com.arcsoft.closeli.account.AccountSession;
import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$33
    implements LoginSubmitListener
{

    LoginActivity$33(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onCheckCodeLogin(String account, String password, String checkCode)
    {
        activity.showProgressMessage(R.string.connecting_message);
        AccountSession.loginWithCheckCode(account, password, checkCode, new LoginResultHandler(activity));
    }

    @Override
    public void onRegister(String account, String password, String checkCode)
    {
        activity.showProgressMessage(R.string.connecting_message);
        // The newsletter checkbox is sent as 1 when checked and 0 otherwise.
        AccountSession.registerWithCheckCode(account, password, checkCode, activity.newsletterCheckBox.isChecked() ? 1 : 0, new LoginResultHandler(activity));
    }

    @Override
    public void onRequestCheckCode(String account, String captcha, String pageTag)
    {
        activity.showProgressMessage(R.string.connecting_message);
        // 1 requests a code for registration, 2 for login
        if ("Register".equalsIgnoreCase(pageTag))
        {
            AccountSession.requestCheckCode(account, captcha, 1, new CheckCodeResultHandler(activity));
            return;
        } else
        {
            AccountSession.requestCheckCode(account, captcha, 2, new CheckCodeResultHandler(activity));
            return;
        }
    }

    final LoginActivity activity;
}
