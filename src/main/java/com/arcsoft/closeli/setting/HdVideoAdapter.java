/*
 * A single-choice list of the video formats in the order SD, HD, Auto. Each row position matches
 * the format's setting value: SD is 0, HD is 1 and Auto is 2, as GetProfileTask reads them.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.closeli.ipc.stb.gzgd.R;

/** The video formats: SD, HD, auto, as a single-choice list. */
public class HdVideoAdapter extends ArrayAdapter<String> {
    public HdVideoAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice, new String[]{context.getString(R.string.setting_video_format_sd), context.getString(R.string.setting_video_format_hd), context.getString(R.string.setting_video_format_auto)});
    }
}
