/*
 * Opens DeviceSettingActivity for the tapped camera row, passing its title, path, source id and IP
 * address as extras. The DeviceItem comes from the view's tag, and a view without one is ignored.
 */
package com.arcsoft.closeli.discovery;

import android.content.Intent;
import android.view.View;

class DeviceItemClickListener implements View.OnClickListener
{

    final SearchDeviceActivity2 activity;
    
    DeviceItemClickListener(SearchDeviceActivity2 a)
    {
        activity = a;
    }
    
    @Override
    public void onClick(View v)
    {
        DeviceItem item = (DeviceItem) v.getTag();
        if (null != item)
        {

            Intent intent = new Intent();
            intent.putExtra("com.closeli.ipc.stb.gzgd.Title", item.getName());
            intent.putExtra("com.closeli.ipc.stb.gzgd.path", item.getPath());
            intent.putExtra("com.closeli.ipc.stb.gzgd.src", item.getSrcId());
            intent.putExtra("com.closeli.ipc.stb.gzgd.IpAddress", item.getIpAddress());
            intent.setClass(activity, DeviceSettingActivity.class);
            activity.startActivity(intent);
        }
    }
}
