package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.closeli.ipc.stb.gzgd.R;

/** Where a fish-eye camera is mounted: ceiling or wall, as a single-choice list. */
public class InstallModeAdapter extends ArrayAdapter<String> {
    public InstallModeAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice, new String[]{context.getString(R.string.setting_install_mode_top), context.getString(R.string.setting_install_mode_wall)});
    }
}
