/*
 * Handles the result of an account login reported to ConfirmEmailFragment. Progress is hidden
 * first. A zero code persists the returned account and tells the fragment the login succeeded; any
 * other code is turned into an alert. Persisting uses one "GeneralInfo" PreferenceStore. When the
 * username differs from the stored one, the previous user's data, password rules and push
 * registration are cleared and several settings are reset, and only then are the new account's
 * tokens, password and profile values written and committed.
 */
package com.arcsoft.closeli.ui.login;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.ProductType;
import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.closeli.upns.PushManager;
import com.arcsoft.closeli.utils.AppDataCleaner;
import com.arcsoft.closeli.utils.PasswordRules;
import com.arcsoft.closeli.utils.PreferenceStore;
import com.closeli.ipc.stb.gzgd.R;

class AccountResultHandler
    implements AccountResultCallback
{

    /**
     * Keeps the fragment that receives every result; saveAccount reaches the activity and
     * preferences through it, so it must still be attached when the callback runs.
     */
    AccountResultHandler(ConfirmEmailFragment confirmemailfragment)
    {
        fragment = confirmemailfragment;
    }

    @Override
    public void onAccountResult(int i, AccountBean accountbean)
    {
        fragment.hideProgress();
        // Zero is the only success code. Every other value falls through the chain below, and any
        // code not listed there ends in the generic login-failed alert.
        if (i == 0)
        {
            saveAccount(accountbean);
            fragment.onLoginSuccess();
            return;
        }
        // Eight separate codes share the password-incorrect message, so 210 and 11008, for
        // example, show the same alert.
        if (i == 10005 || i == 11008 || i == 11009 || i == 11010 || i == 11003 || i == 11011 || i == 210 || i == 205)
        {
            fragment.showAlertWithResId(fragment.getString(R.string.sorry), R.string.password_incorrect);
            return;
        }
        if (i == 11205)
        {
            fragment.showAlertWithResId(fragment.getString(R.string.hmm), R.string.user_not_exsit);
            return;
        }
        if (i == 10007)
        {
            fragment.showAlertWithResId(fragment.getString(R.string.hmm), R.string.user_not_available);
            return;
        }
        if (i == 10011)
        {
            fragment.showAlertWithResId(fragment.getString(R.string.hmm), R.string.user_not_activate);
            return;
        } else
        {
            fragment.showAlertWithResId(fragment.getString(R.string.uh_oh), R.string.login_failed);
            return;
        }
    }

    /**
     * Writes the logged-in account into the shared "GeneralInfo" store, first wiping per-user
     * state if a different user is logging in, then saving credentials and profile fields in one
     * batch.
     */
    private void saveAccount(AccountBean accountbean)
    {
        FragmentActivity activity = fragment.getActivity();
        PreferenceStore preferencestore = PreferenceStore.getInstance(activity, "GeneralInfo");
        // A different user logged in: reset the previous user's data
        if (!accountbean.getUsername().equalsIgnoreCase(preferencestore.getString("com.closeli.ipc.stb.gzgd.username", "")))
        {
            AppDataCleaner.clear(activity);
            PasswordRules.clearPasswordRules(activity);
            PushManager.unregister(activity);
            // These resets run before the common writes further down, so StorageDestination can be
            // overwritten again straight after when cloudMode is off.
            preferencestore.put("com.closeli.ipc.stb.gzgd.ConfigFileItemId", -100L);
            preferencestore.put("com.closeli.ipc.stb.gzgd.ConfigFileVersion", 1L);
            preferencestore.put("com.closeli.ipc.stb.gzgd.FirstLaunch", true);
            preferencestore.put("com.closeli.ipc.stb.gzgd.StorageDestination", "");
            preferencestore.put("com.closeli.ipc.stb.gzgd.RecvNotification", true);
        }
        // This runs for every login, not only on a user change.
        if (!AppConfig.cloudMode)
            preferencestore.put("com.closeli.ipc.stb.gzgd.StorageDestination", "ArcSoftCloud");
        // With a short token, the password is kept only if keepPasswordOnToken is set and a
        // password exists, and is removed otherwise. Without a token, any stored token is removed
        // and the password saved. On CloseliSMB with no token, neither key is touched.
        if (!TextUtils.isEmpty(accountbean.getShortToken()))
        {
            preferencestore.put("com.closeli.ipc.stb.gzgd.shorttoken", accountbean.getShortToken());
            if (AppConfig.keepPasswordOnToken && !TextUtils.isEmpty(accountbean.getPassword()))
                preferencestore.put("com.closeli.ipc.stb.gzgd.password", accountbean.getPassword());
            else
                preferencestore.remove("com.closeli.ipc.stb.gzgd.password");
        } else
        if (AppConfig.productType != ProductType.CloseliSMB)
        {
            preferencestore.remove("com.closeli.ipc.stb.gzgd.shorttoken");
            preferencestore.put("com.closeli.ipc.stb.gzgd.password", accountbean.getPassword());
        }
        preferencestore.put("com.closeli.ipc.stb.gzgd.LoginWith", accountbean.getUsername());
        preferencestore.put("com.closeli.ipc.stb.gzgd.username", accountbean.getUsername());
        preferencestore.put("SmbPhoneNumber", accountbean.getPhoneNumber());
        preferencestore.put("com.closeli.ipc.stb.gzgd.cloudtoken", accountbean.getCloudToken());
        preferencestore.put("com.closeli.ipc.stb.gzgd.unifiedID", accountbean.getUnifiedId());
        preferencestore.put("SubscribeNewsletters", accountbean.getSubscribeNewsletters());
        preferencestore.put("VipNumber", accountbean.getVipNumber());
        preferencestore.commit();
        // Only whether the cloud token is empty is logged, never the token itself.
        AppLog.info("ConfirmEmailFragment", "saveSharedPreferences editor isTokenEmpty?=" + TextUtils.isEmpty(accountbean.getCloudToken()));
    }

    final ConfirmEmailFragment fragment;
}
