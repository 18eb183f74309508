/*
 * Handles the outcome of the auth-code request started by LoginActivity$37. Progress is hidden
 * first. Zero opens device authorisation with the username and password captured by the outer
 * listener, and every other code shows an alert. The last branch covers any unlisted code.
 */
package com.arcsoft.closeli.ui.login;

import com.arcsoft.closeli.auth.VerifyCodeCallback;
import com.closeli.ipc.stb.gzgd.R;

class LoginActivity$37$1
    implements VerifyCodeCallback
{

    LoginActivity$37$1(LoginActivity$37 listener)
    {
        outer = listener;
    }

    @Override
    public void onAuthCodeResult(int j)
    {
        outer.activity.hideProgress();
        if (j == 0)
        {
            outer.activity.showDeviceAuth(outer.username, outer.password);
            return;
        }
        // 30003 reuses the account-not-exist message. Of all the alerts here, only this one uses
        // the "hmm" title; the others use the info title.
        if (j == 30003)
        {
            outer.activity.showAlertWithResId(outer.activity.getResources().getString(R.string.hmm), R.string.smb_login_account_not_exist);
            return;
        }
        if (j == 30006)
        {
            outer.activity.showAlertWithResId(outer.activity.getResources().getString(R.string.info_title), R.string.smb_login_send_sms_failed);
            return;
        }
        if (j == 30011)
        {
            outer.activity.showAlertWithResId(outer.activity.getResources().getString(R.string.info_title), R.string.smb_login_try_later);
            return;
        }
        // 30017 reports that the account is already authorised. It is shown as an alert, not
        // treated as success.
        if (j == 30017)
        {
            outer.activity.showAlertWithResId(outer.activity.getResources().getString(R.string.info_title), R.string.smb_login_already_authed);
            return;
        } else
        {
            outer.activity.showAlertWithResId(outer.activity.getResources().getString(R.string.info_title), R.string.smb_login_send_check_code_failed);
            return;
        }
    }

    final LoginActivity$37 outer;
}
