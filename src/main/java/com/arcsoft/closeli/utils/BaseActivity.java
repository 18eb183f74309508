package com.arcsoft.closeli.utils;

import android.support.v4.app.FragmentActivity;

/** Base of the app's activities; fragments such as the e-mail confirmation attach to it. */
public class BaseActivity extends FragmentActivity {
    private boolean visible;
    private boolean closed;

    @Override
    protected void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    protected void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        closed = true;
        super.onDestroy();
    }

    /** Whether the activity has been destroyed. */
    public boolean isClosed() {
        return closed;
    }

    /** Whether the activity is in the foreground. */
    public boolean isVisble() {
        return visible;
    }
}
