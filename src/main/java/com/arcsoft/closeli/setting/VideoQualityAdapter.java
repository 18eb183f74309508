package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.closeli.ipc.stb.gzgd.R;

/** The video qualities, high to low, as a single-choice list. */
public class VideoQualityAdapter extends ArrayAdapter<String> {
    public VideoQualityAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice, new String[]{context.getString(R.string.setting_high), context.getString(R.string.setting_medium), context.getString(R.string.setting_low)});
    }
}
