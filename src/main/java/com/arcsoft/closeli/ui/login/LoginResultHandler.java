/*
 * Maps the result of a login or registration request to the next UI step. Progress is hidden
 * first. Zero saves the account and opens the main activity; code 10011 opens the activation
 * dialog; most other codes show a non-cancellable dialog whose message ends with the error-code
 * text. Two helpers find the page tagged "Login" and either select its username or clear its
 * password.
 */
package com.arcsoft.closeli.ui.login;

import android.view.View;
import android.widget.EditText;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.account.AccountResultCallback;
import com.arcsoft.closeli.data.AccountBean;
import com.closeli.ipc.stb.gzgd.R;

import java.util.Iterator;

class LoginResultHandler
    implements AccountResultCallback
{

    LoginResultHandler(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onAccountResult(int i, AccountBean accountbean)
    {
        activity.hideProgress();
        if (i == 0)
        {
            activity.saveAccount(accountbean);
            activity.openMainActivity();
            return;
        }
        // Eight codes share the password-incorrect message, each with its own code appended. For
        // example, 205 shows the message followed by the error-code text for 205.
        if (i == 10005 || i == 11008 || i == 11009 || i == 11010 || i == 11003 || i == 11011 || i == 210 || i == 205)
        {
            activity.showAlertDialog(activity.getString(R.string.login_failed), activity.getString(R.string.password_incorrect) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$1(this));
            return;
        }
        if (i == 11205 || i == 11604 && AppConfig.strictAccountRules)
        {
            activity.showAlertDialog(activity.getString(R.string.login_failed), activity.getString(R.string.user_not_exsit) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$4(this));
            return;
        }
        if (i == 10007)
        {
            activity.showAlertDialog(activity.getString(R.string.uh_oh), activity.getString(R.string.login_failed_not_available) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$5(this));
            return;
        }
        // This is the only failure that opens a dialog of its own instead of an alert with an
        // appended code.
        if (i == 10011)
        {
            activity.showActivateAccountDialog();
            return;
        }
        if (i == 10002)
        {
            activity.showAlertDialog(activity.getString(R.string.uh_oh), activity.getString(R.string.login_failed_username_blank) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$6(this));
            return;
        }
        if (i == 10004)
        {
            activity.showAlertDialog(activity.getString(R.string.uh_oh), activity.getString(R.string.login_failed_invalid_username) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$7(this));
            return;
        }
        if (i == 10010)
        {
            activity.showAlertDialog(activity.getString(R.string.uh_oh), activity.getString(R.string.login_failed_invalid_username) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$8(this));
            return;
        }
        if (i == 11004)
        {
            activity.showAlertDialog(activity.getString(R.string.uh_oh), activity.getString(R.string.login_failed_blank_email) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$9(this));
            return;
        }
        if (i == 11014)
        {
            activity.showAlertDialog(activity.getString(R.string.uh_oh), activity.getString(R.string.login_failed_invalid_username) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$10(this));
            return;
        }
        // Code 6 is the only one given the domain-name error message.
        if (i == 6)
        {
            activity.showAlertDialog(activity.getString(R.string.login_failed_title_yikes), activity.getString(R.string.login_failed_domain_name_error) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$11(this));
            return;
        }
        if (i == 11604)
        {
            activity.showAlertWithResId(activity.getString(R.string.info_title), R.string.smb_login_account_not_exist);
            return;
        }
        if (i == 10012)
        {
            activity.showAlertDialog(activity.getString(R.string.uh_oh), activity.getString(R.string.login_failed_too_many_times) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$2(this));
            return;
        } else
        {
            // Any code not matched above ends here with the generic message and its code.
            activity.showAlertDialog(activity.getString(R.string.login_failed), activity.getString(R.string.login_failed_default) + activity.getString(R.string.error_code, Integer.valueOf(i)), false, new LoginResultHandler$3(this));
            return;
        }
    }

    /**
     * Returns the first page whose tag equals "Login", ignoring case, after selecting and focusing
     * its username field if that field exists. It returns the page even when the field is missing,
     * and null when no page matches.
     */
    final View focusLoginUsername()
    {
        Iterator iterator = activity.pageViews.iterator();
        while (iterator.hasNext())
        {
            View view = (View)iterator.next();
            if (!"Login".equalsIgnoreCase(String.valueOf(view.getTag())))
                continue;
            EditText edittext = (EditText)view.findViewById(R.id.et_username);
            if (edittext != null)
            {
                edittext.selectAll();
                edittext.requestFocus();
            }
            return view;
        }
        return null;
    }

    /**
     * Same page search as above, but it empties and focuses the password field instead.
     */
    final View clearLoginPassword()
    {
        Iterator iterator = activity.pageViews.iterator();
        while (iterator.hasNext())
        {
            View view = (View)iterator.next();
            if (!"Login".equalsIgnoreCase(String.valueOf(view.getTag())))
                continue;
            EditText edittext = (EditText)view.findViewById(R.id.et_password);
            if (edittext != null)
            {
                edittext.setText("");
                edittext.requestFocus();
            }
            return view;
        }
        return null;
    }

    final LoginActivity activity;
}
