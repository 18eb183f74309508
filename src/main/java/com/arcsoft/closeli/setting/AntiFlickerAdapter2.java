/*
 * Supplies the two anti-flicker labels to a single-choice list, using the platform's single-choice
 * row layout.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.closeli.ipc.stb.gzgd.R;

/** The anti-flicker frequencies, 60 Hz first, as a single-choice list. */
class AntiFlickerAdapter2 extends ArrayAdapter<String> {
    AntiFlickerAdapter2(Context activity) {
        // The array order fixes the positions: 0 is the 60 Hz label and 1 is the 50 Hz label, the
        // same mapping AntiFlickerChoiceListener uses when it turns a pick into 60 or 50.
        super(activity, android.R.layout.simple_list_item_single_choice, new String[]{
                activity.getString(R.string.setting_anti_flicker_60hz), activity.getString(R.string.setting_anti_flicker_50hz)});
    }
}
