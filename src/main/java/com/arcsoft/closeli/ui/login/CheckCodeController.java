/*
 * Drives the check-code panel: show fills the account and code, clears the password and starts a
 * 60-second countdown on the resend link, and submit sends code and password to the listener as a
 * registration when the page tag is Register, else as a login. The countdown is a self-posting
 * Runnable on the resend view, which dismiss and each restart cancel first.
 */
package com.arcsoft.closeli.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

/**
 * The check-code panel: the code that the cloud sent, the password and a resend link that waits
 * 60 seconds between requests. On the sign-up page it registers, elsewhere it logs in.
 */
class CheckCodeController {
    private final LoginActivity activity;
    private final View root;
    private final LoginSubmitListener listener;
    private final EditText codeInput;
    private final EditText passwordInput;
    private final TextView resendView;
    private String account, pageTag;
    /**
     * Seconds left before resend is enabled; tick shows the value, then decrements it.
     */
    int countdown;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                // Post-decrement shows 60 first, then 59 and so on down to 1; the run after 1
                // finds zero and enables the link, 60 seconds after the start.
                resendView.setText(activity.getString(R.string.smb_login_resend_check_code, countdown--));
                resendView.postDelayed(this, 1000);
            } else {
                resendView.setEnabled(true);
                resendView.setText(R.string.smb_login_resend_check_code_act);
            }
        }
    };

    CheckCodeController(LoginActivity activity, View root, LoginSubmitListener listener) {
        this.activity = activity;
        this.root = root;
        this.listener = listener;
        codeInput = (EditText) root.findViewById(R.id.check_code_et_code);
        passwordInput = (EditText) root.findViewById(R.id.check_code_et_password);
        resendView = (TextView) root.findViewById(R.id.check_code_tv_resend);
        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends for the stored account and page with an empty second argument; clicks
                // reach here only while the link is enabled.
                CheckCodeController.this.listener.onRequestCheckCode(account, "", pageTag);
            }
        });
        Button submit = (Button) root.findViewById(R.id.check_code_btn_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    boolean isShowing() {
        return root.getVisibility() == View.VISIBLE;
    }

    void dismiss() {
        // Cancelling the pending tick stops the countdown from running on a hidden panel.
        resendView.removeCallbacks(tick);
        root.setVisibility(View.GONE);
    }

    void show(String account, String captcha, String pageTag) {
        this.account = account;
        this.pageTag = pageTag;
        ((TextView) root.findViewById(R.id.check_code_tv_account)).setText(account);
        codeInput.setText(captcha);
        passwordInput.setText("");
        root.setVisibility(View.VISIBLE);
        startCountdown();
    }

    void startCountdown() {
        // Removing a pending tick first keeps a single countdown chain, so a restart does not make
        // the count fall twice per second.
        resendView.removeCallbacks(tick);
        resendView.setEnabled(false);
        countdown = 60;
        tick.run();
    }

    private void submit() {
        String code = codeInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Both fields are trimmed first, so whitespace alone counts as empty.
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(password)) {
            activity.showAlertWithResId(activity.getString(R.string.hmm), R.string.username_password_empty);
            return;
        }
        if ("Register".equals(pageTag)) {
            listener.onRegister(account, password, code);
        } else {
            listener.onCheckCodeLogin(account, password, code);
        }
    }
}
