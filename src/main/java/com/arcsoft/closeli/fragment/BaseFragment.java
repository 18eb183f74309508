package com.arcsoft.closeli.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/** A page of the app that a BaseFragmentActivity hosts: its title, its tag, and the keys it takes first. */
public class BaseFragment extends Fragment {

    /** True when the page took the key. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /** The title bar's text: a string resource id or a CharSequence. */
    public Object getTitle() {
        return null;
    }

    public String getPageTag() {
        return null;
    }

    /** Leaves the page: closing the host, or else going back to the page before it. */
    public void goBack(BaseFragmentActivity activity, boolean closeHost) {
        if (closeHost) {
            activity.finish();
        } else {
            activity.getSupportFragmentManager().popBackStack();
        }
    }
}
