package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.closeli.ipc.stb.gzgd.R;

/** The two turn types of a schedule: on (active) and off (inactive). */
public class ScheduleTypeAdapter extends ArrayAdapter<String> {
    public ScheduleTypeAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice,
                new String[]{context.getString(R.string.setting_on), context.getString(R.string.setting_off)});
    }
}
