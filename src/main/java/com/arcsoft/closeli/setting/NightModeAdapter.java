package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.closeli.ipc.stb.gzgd.R;

/** Off, on or auto night vision, as a single-choice list. */
public class NightModeAdapter extends ArrayAdapter<String> {
    public NightModeAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice, new String[]{context.getString(R.string.setting_off), context.getString(R.string.setting_on), context.getString(R.string.setting_auto)});
    }
}
