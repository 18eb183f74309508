package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.closeli.ipc.stb.gzgd.R;

/** What the camera records to its SD card, as a single-choice list. */
public class RecordModeAdapter extends ArrayAdapter<String> {
    public RecordModeAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice, new String[]{context.getString(R.string.setting_record_mode_none), context.getString(R.string.setting_record_mode_event), context.getString(R.string.setting_record_mode_continuous)});
    }
}
