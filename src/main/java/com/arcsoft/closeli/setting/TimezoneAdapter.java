/*
 * Loads every time zone once, when it is built, into a private list; nothing shows until a filter
 * runs. Each getFilter() call returns a new Filter that matches the typed text,
 * case-insensitively, against either the id or the name, then replaces the shown rows with the
 * matches. Empty text matches every zone.
 */
package com.arcsoft.closeli.setting;

import android.app.Activity;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.arcsoft.closeli.utils.TimeZoneUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/** The time zones to pick from, filtered by the words typed (in the id or the name). */
public class TimezoneAdapter extends ArrayAdapter<TimezoneItem> {
    /**
     * The full list is never changed after construction; filtering only copies items from it into
     * the shown rows.
     */
    private final List<TimezoneItem> all = new ArrayList<TimezoneItem>();

    public TimezoneAdapter(Context context, Activity activity) {
        super(activity, android.R.layout.simple_list_item_1);
        for (HashMap<String, Object> zone : TimeZoneUtils.getTimeZoneList(context, false)) {
            // Each map must hold String values under "id" and "name", or the casts fail.
            all.add(new TimezoneItem((String) zone.get("id"), (String) zone.get("name")));
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes an empty string, and contains("") is true, so every
                // zone matches.
                String words = constraint == null ? "" : constraint.toString().toLowerCase(Locale.getDefault());
                List<TimezoneItem> found = new ArrayList<TimezoneItem>();
                for (TimezoneItem item : all) {
                    // A substring match on either field is enough, so "ber" matches an id such as
                    // Europe/Berlin.
                    if (item.getTimezone().toLowerCase(Locale.getDefault()).contains(words)
                            || item.getName().toLowerCase(Locale.getDefault()).contains(words)) {
                        found.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // With notification off, clear() and addAll() do not each redraw the list; the
                // single notifyDataSetChanged() redraws once and, in ArrayAdapter, turns
                // notify-on-change back on.
                setNotifyOnChange(false);
                clear();
                addAll((List<TimezoneItem>) results.values);
                notifyDataSetChanged();
            }
        };
    }
}
