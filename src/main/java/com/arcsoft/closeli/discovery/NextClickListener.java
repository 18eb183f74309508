/*
 * Handles the Next button for both screen states. In the list state (1002), cloud mode or mode 2
 * only advances the view through showStep. Otherwise it shows progress and either logs in first,
 * continuing to downloadConfig through AccountCallback, or downloads right away. In the done state
 * (1004) it checks the network first. It then reloads the device list and logs in if there is no
 * connection, or finishes when no camera is listed.
 */
package com.arcsoft.closeli.discovery;

import android.view.View;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.analytics.Analytics;
import com.arcsoft.closeli.analytics.AnalyticsEvent;
import com.arcsoft.closeli.analytics.AnalyticsStep;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.network.NetworkUtils;
import com.closeli.ipc.stb.gzgd.R;

class NextClickListener implements View.OnClickListener
{
    final SearchDeviceActivity2 activity;
    
    NextClickListener(SearchDeviceActivity2 a)
    {
        activity = a;
    }

    @Override
    public void onClick(View v)
    {
        // Reset on every click, so a flag left from an earlier run cannot pick the dialog that
        // CameraAddedRunnable later shows.
        activity.alreadyRegistered = false;

        switch (activity.currentState)
        {
            case 1002:
                if (AppConfig.cloudMode || AppConfig.productType.getMode() == 2)
                {
                    activity.showStep(activity.currentState);
                }
                else
                {
                    activity.showProgress(null, activity.getString(R.string.msg_22));

                    // A login state of 0 or 2 triggers a fresh login; any other value is treated
                    // as already logged in, and the code goes straight to the download.
                    if (AccountSession.loginState == 0
                            || AccountSession.loginState == 2)
                    {
                        AccountSession.login(activity, activity.username, activity.password, activity.cloudToken, activity.unifiedId,
                                new AccountCallback(NextClickListener.this));
                    }
                    else
                    {
                        activity.downloadConfig();
                    }
                }
                break;
            case 1004:
                if (!NetworkUtils.isNetworkAvailable())
                {
                    activity.showResetWifiDialog();
                }
                else
                {
                    Analytics.track(AnalyticsEvent.AddNewCamera, AnalyticsStep.Step1);
                    if (activity.devices.size() > 0)
                    {
                        activity.loadDeviceList();
                        // The search task started above runs either way; loginAndAdd is added only
                        // when ConnectionMonitor reports no connection.
                        if (!ConnectionMonitor.isConnected())
                        {
                            activity.loginAndAdd();
                        }
                    }
                    else
                    {
                        activity.finishAndNavigate(true);
                    }
                }
                break;
        }
    }
}
