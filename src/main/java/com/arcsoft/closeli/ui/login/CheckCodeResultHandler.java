/*
 * Handles the answer to a check-code request made from LoginActivity. Progress is hidden first. On
 * success the activity's CheckCodeController is created if needed and then shown, or its countdown
 * restarted, except on the Register page, where only a message is posted to timerHandler. Each
 * known failure code maps to its own alert, and 11606 also restarts the countdown.
 */
package com.arcsoft.closeli.ui.login;


import com.arcsoft.closeli.account.CheckCodeCallback;
import com.closeli.ipc.stb.gzgd.R;

class CheckCodeResultHandler
    implements CheckCodeCallback
{

    CheckCodeResultHandler(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    @Override
    public void onCheckCodeResult(int i, String account, String captcha)
    {
        activity.hideProgress();
        if (i == 0)
        {
            // The controller is built lazily on the first successful request and kept on the
            // activity, so later requests reuse the same instance.
            if (activity.checkCodeController == null)
                activity.checkCodeController = new CheckCodeController(activity, activity.findViewById(R.id.login_ll_check_code), activity.stateListener);
            // The page tag of the current ViewPager item decides the flow. A "Register" page only
            // posts message 2 to timerHandler and never shows the controller.
            if ("Register".equals(String.valueOf(activity.pageViews.get(activity.viewPager.getCurrentItem()).getTag())))
            {
                activity.timerHandler.sendEmptyMessage(2);
                return;
            }
            // A second successful request while the controller is visible only restarts its
            // countdown; it does not re-show the panel.
            if (!activity.checkCodeController.isShowing())
                activity.checkCodeController.show(account, captcha, String.valueOf(activity.pageViews.get(activity.viewPager.getCurrentItem()).getTag()));
            else
                activity.checkCodeController.startCountdown();
            return;
        }
        if (i == 11600)
        {
            activity.showAlertWithResId(activity.getString(R.string.hmm), R.string.smb_login_checkcode_incorrect);
            return;
        }
        if (i == 11602)
        {
            activity.showAlertWithResId(activity.getString(R.string.info_title), R.string.smb_login_checkcode_overdue);
            return;
        }
        // Two codes, 11603 and 11307, both report that the mobile number already exists.
        if (i == 11603 || i == 11307)
        {
            activity.showAlertWithResId(activity.getString(R.string.info_title), R.string.register_mobile_already_exist);
            return;
        }
        if (i == 11604)
        {
            activity.showAlertWithResId(activity.getString(R.string.info_title), R.string.smb_login_account_not_exist);
            return;
        }
        if (i == 11605)
        {
            activity.showAlertWithResId(activity.getString(R.string.info_title), R.string.register_send_check_code_failed);
            return;
        }
        if (i == 11606)
        {
            activity.showAlertWithResId(activity.getString(R.string.info_title), R.string.register_send_check_code_frequently);
            // Sending too often still starts the countdown, but only when a controller was created
            // by an earlier success.
            if (activity.checkCodeController != null)
                activity.checkCodeController.startCountdown();
            return;
        } else
        {
            activity.showAlertWithResId(activity.getString(R.string.info_title), R.string.smb_login_send_check_code_failed);
            return;
        }
    }

    final LoginActivity activity;
}
