package com.arcsoft.closeli.setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.closeli.ipc.stb.gzgd.R;

/**
 * A setting page opened over its screen: open() lays it over the screen's content, close() or
 * the back key takes it away. What it sets goes back through its callback.
 */
public class BaseSettingFragment extends Fragment {
    protected CameraSettingsCallback callback;
    protected Context hostContext;
    private FragmentActivity host;
    private ProgressDialog progressDialog;

    public BaseSettingFragment() {
    }

    public BaseSettingFragment(CameraSettingsCallback callback, FragmentActivity host) {
        this.callback = callback;
        this.host = host;
        this.hostContext = host;
    }

    /** Lays the page over the host screen's content. */
    public void open() {
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, this).commit();
    }

    public void close() {
        if (host != null && !host.isFinishing()) {
            host.getSupportFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    /** The page takes the key first; else Back closes it. Once closed, keys go to the screen. */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!isAdded()) {
            return false;
        }
        if (onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return false;
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void showProgress() {
        progressDialog = ProgressDialog.show(hostContext, null, hostContext.getString(R.string.connecting_message), true, false);
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Whether the page is not on screen. */
    public boolean isInBackground() {
        return !isResumed();
    }
}
