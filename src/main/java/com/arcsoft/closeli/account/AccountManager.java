/*
 * Sends login and authorisation-code requests to the cloud on the caller's thread, then posts each
 * outcome to the main thread through one shared Handler. A login that returns CloudServer.OK
 * starts an AccountSession and hands its bean to the success callback. Any other code is turned
 * into display text by message and passed to the failure callback.
 */
package com.arcsoft.closeli.account;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.auth.VerifyCodeCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Logins of the business (SMB) and HemuPro accounts, and the authorisation of this phone for a
 * business account. Failures come as the text to show.
 */
public class AccountManager {
    private static final AccountManager instance = new AccountManager();
    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whichever thread
     * made the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static AccountManager getInstance() {
        return instance;
    }

    public void login(String account, String password, final HemuLoginListener listener) {
        // The third argument is where AccountSession.login passes a cloud token; null offers none.
        final int code = CloudServer.get().login(account, password, null);
        // Both values are computed before posting, so the runnable only reads finals; bean is null
        // exactly when the code is not OK.
        final AccountBean bean = result(code, account);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    listener.onHemuLoginSuccess(bean);
                } else {
                    listener.onHemuLoginFail(message(code));
                }
            }
        });
    }

    public void login(String account, String password, String clientId, final LoginResultListener listener) {
        final int code = CloudServer.get().smbLogin(account, password, clientId);
        final AccountBean bean = result(code, account);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    listener.onSuccess(bean);
                } else {
                    listener.onFail(message(code));
                }
            }
        });
    }

    public void sendAuthCode(String account, String clientId, String clientName, final VerifyCodeCallback callback) {
        final int code = CloudServer.get().sendAuthCode(account, clientId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAuthCodeResult(code);
            }
        });
    }

    private AccountBean result(int code, String account) {
        // A session starts only on OK, so a failed login leaves any earlier AccountSession state
        // as it was.
        return code == CloudServer.OK ? AccountSession.start(account) : null;
    }

    /**
     * Known failure codes map to one fixed text each, and NO_SUCH_USER and ACCOUNT_NOT_EXIST share
     * one. Any other code gives the default failure text followed by error_code filled with the
     * number, e.g. code 7 yields the default text plus error_code formatted with 7.
     */
    static String message(int code) {
        int text;
        switch (code) {
            case CloudServer.WRONG_PASSWORD:
                text = R.string.password_incorrect;
                break;
            case CloudServer.NO_SUCH_USER:
            case CloudServer.ACCOUNT_NOT_EXIST:
                text = R.string.smb_login_account_not_exist;
                break;
            case CloudServer.DEVICE_NOT_AUTHORIZED:
                text = R.string.smb_login_device_not_authorized;
                break;
            default:
                // This case returns directly rather than reaching the shared getString below,
                // because its text is two strings joined.
                return IPCamApplication.getAppContext().getString(R.string.login_failed_default)
                        + IPCamApplication.getAppContext().getString(R.string.error_code, code);
        }
        return IPCamApplication.getAppContext().getString(text);
    }
}
