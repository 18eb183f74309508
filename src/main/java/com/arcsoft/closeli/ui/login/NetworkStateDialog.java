/*
 * Shows and hides a could-not-connect dialog for the login activity in step with network changes.
 * Registration adds it as a NetworkUtils listener. Going offline shows the dialog and coming back
 * dismisses it. Unregistering removes the listener and discards the dialog.
 */
package com.arcsoft.closeli.ui.login;

import android.app.AlertDialog;

import com.arcsoft.closeli.network.NetworkListener;
import com.arcsoft.closeli.network.NetworkUtils;
import com.arcsoft.closeli.utils.DeviceUtils;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.closeli.ipc.stb.gzgd.R;

class NetworkStateDialog
    implements NetworkListener
{

    NetworkStateDialog(LoginActivity loginactivity)
    {
        activity = loginactivity;
    }

    public void registerNetworkListener()
    {
        NetworkUtils.addListener(this);
    }

    public void unregisterNetworkListener()
    {
        NetworkUtils.removeListener(this);
        // After unregistering, the dialog is dismissed and dropped, so the next show builds a
        // fresh one.
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void checkNetworkState()
    {
        // Applies the current state at once instead of waiting for the next change.
        onNetworkChanged(NetworkUtils.isNetworkAvailable());
    }

    @Override
    public void onNetworkChanged(boolean connected)
    {
        // On reconnect the dialog is dismissed but kept, so a later disconnect shows the same
        // instance again.
        if (!connected)
            showNetworkErrorDialog();
        else
        if (dialog != null)
            dialog.dismiss();
    }

    /**
     * The dialog is built lazily, at most once per lifetime of this field. Its message is
     * formatted with the app name and it can be cancelled.
     */
    final void showNetworkErrorDialog()
    {
        if (dialog == null)
        {
            dialog = DialogBuilder.newBuilder(activity).setTitle(activity.getString(R.string.could_not_connect)).setMessage(String.format(activity.getString(R.string.wifi_3g_invalid), new Object[] {
                DeviceUtils.getAppName(activity)
            })).setPositiveButton(activity.getString(R.string.btn_ok), new NetworkStateDialog$1(this)).create();
            dialog.setCancelable(true);
        }
        dialog.show();
    }

    private AlertDialog dialog;
    final LoginActivity activity;
}
