package com.arcsoft.closeli.ui.login;

import com.closeli.ipc.stb.gzgd.R;

/**
 * The result of checking the code typed on the sign-up page: once the cloud accepts it, the
 * check-code panel asks for the new account's password. Errors show as for any code request.
 */
class CaptchaCallback extends CheckCodeResultHandler {
    CaptchaCallback(LoginActivity activity) {
        super(activity);
    }

    @Override
    public void onCheckCodeResult(int code, String account, String captcha) {
        if (code != 0) {
            super.onCheckCodeResult(code, account, captcha);
            return;
        }
        activity.hideProgress();
        if (activity.checkCodeController == null) {
            activity.checkCodeController = new CheckCodeController(activity,
                    activity.findViewById(R.id.login_ll_check_code), activity.stateListener);
        }
        activity.checkCodeController.show(account, captcha, "Register");
    }
}
