/*
 * A single-choice list of three fixed summary-interval strings, in the order time1, time2, time3.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.closeli.ipc.stb.gzgd.R;

/** The summary intervals of notifications: every 10, 30 and 60 minutes. */
public class SummaryFrequencyAdapter extends ArrayAdapter<String> {
    public SummaryFrequencyAdapter(Context context) {
        // Callers that turn a row position into an interval depend on this order: 0, 1, 2.
        super(context, android.R.layout.simple_list_item_single_choice,
                new String[]{context.getString(R.string.notification_summary_time1),
                        context.getString(R.string.notification_summary_time2),
                        context.getString(R.string.notification_summary_time3)});
    }
}
