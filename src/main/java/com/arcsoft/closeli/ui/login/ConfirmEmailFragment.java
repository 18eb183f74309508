/*
 * Takes the user name and password from its arguments and shows the user name in the message.
 * Continue starts AccountSession.login with an AccountResultHandler built around this fragment.
 * hideProgress, showAlertWithResId and onLoginSuccess forward to the host LoginActivity. close
 * removes the fragment and clears the activity's keyHandler.
 */
package com.arcsoft.closeli.ui.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.arcsoft.closeli.account.AccountSession;
import com.closeli.ipc.stb.gzgd.R;

/**
 * Shown over the login page after the activation e-mail is sent: once the user has opened the
 * link in it, Continue logs in with the account's user name and password.
 */
public class ConfirmEmailFragment extends Fragment {
    /** Told when the activated account has logged in. */
    interface Callback {
        void onLoginSuccess();
    }

    private Callback callback;
    /**
     * Null after the no-argument constructor until onCreate fills it from the host; attachTo needs
     * it already set, so call attachTo only on an instance made with the two-argument constructor.
     */
    private LoginActivity activity;

    public ConfirmEmailFragment() {
    }

    ConfirmEmailFragment(Callback callback, LoginActivity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    void attachTo(int containerId) {
        activity.getSupportFragmentManager().beginTransaction().add(containerId, this).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activity == null) {
            activity = (LoginActivity) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confirm_email_fragment, container, false);
        // getArguments() returns null unless arguments were set before the view is created, and
        // this line would then throw.
        final String username = getArguments().getString("com.closeli.ipc.stb.gzgd.username");
        final String password = getArguments().getString("com.closeli.ipc.stb.gzgd.password");
        ((TextView) view.findViewById(R.id.confirm_email_tv_message))
                .setText(getString(R.string.confirm_email_message, username));
        view.findViewById(R.id.confirm_email_btn_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showProgressMessage(R.string.loggin_in);
                AccountSession.login(activity, username, password, "", "", new AccountResultHandler(ConfirmEmailFragment.this));
            }
        });
        return view;
    }

    boolean handleKey(int keyCode, KeyEvent event) {
        // isVisible keeps Back from being swallowed once the fragment is hidden or removed; false
        // leaves the key to the caller.
        if (keyCode == KeyEvent.KEYCODE_BACK && isVisible()) {
            close();
            return true;
        }
        return false;
    }

    void hideProgress() {
        activity.hideProgress();
    }

    void showAlertWithResId(String title, int msg) {
        activity.showAlertWithResId(title, msg);
    }

    void onLoginSuccess() {
        close();
        // Null when the system recreated the fragment through the no-argument constructor; success
        // then only closes the fragment.
        if (callback != null) {
            callback.onLoginSuccess();
        }
    }

    private void close() {
        activity.getSupportFragmentManager().beginTransaction().remove(this).commit();
        activity.keyHandler = null;
    }
}
