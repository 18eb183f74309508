/*
 * Supplies device-name suggestions loaded from a string array to a list, showing whatever
 * filteredNames currently holds and handing out one reused filter.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

class DeviceNameAdapter extends BaseAdapter implements Filterable
{
    final  CameraSettingDeviceNameEditActivity activity;

    ArrayList<String> filteredNames;
    
    final Object lock = new Object();
    
    final String[] candidates;
    
    private DeviceNameFilter filter;

    public DeviceNameAdapter( CameraSettingDeviceNameEditActivity activity, Context context)
    {
        this.activity = activity;

        candidates = context.getResources().getStringArray(R.array.setting_device_name_candidate);
        // Starts empty with room for every candidate, so getCount is 0 until the list is filled.
        filteredNames = new ArrayList<String>(candidates.length);
    }
    
    public int getCount()
    {
        return filteredNames != null ? filteredNames.size() : 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row is inflated on every call; the row's root view must be a TextView for the cast
        // below.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.camera_setting_device_name_list_item, null);
        TextView TxtDeviceName = (TextView)itemView;
        TxtDeviceName.setText(String.valueOf(getItem(position)));

        return itemView;
    }
    
    /**
     * Out-of-range positions return an empty string instead of throwing.
     */
    public Object getItem(int position)
    {
        String name = "";
        if (filteredNames != null && position < filteredNames.size())
        {
            name = filteredNames.get(position);
        }
        
        return name;        
    }

    public long getItemId(int position)
    {
        return position;
    }

    public Filter getFilter()
    {
        // Created on first request; later calls return the same filter instance.
        if (filter == null)
        {
            filter = new DeviceNameFilter(this);
        }
        
        return filter;
    }
}
