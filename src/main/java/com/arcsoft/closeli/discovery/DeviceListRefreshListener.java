/*
 * Pull-to-refresh on the list restarts the Wi-Fi search, but only while the activity is in the
 * list state (1002). Loading more does nothing.
 */
package com.arcsoft.closeli.discovery;

import com.arcsoft.closeli.widget.RefreshListener;

class DeviceListRefreshListener implements RefreshListener
{
    final SearchDeviceActivity2 activity;
    
    DeviceListRefreshListener(SearchDeviceActivity2 a)
    {
        activity = a;
    }

    @Override
    public void onRefresh()
    {
        if (1002 == activity.currentState)
        {
            activity.startWifiSearch();
        }
    }

    @Override
    public void onLoadMore()
    {
    }
}
