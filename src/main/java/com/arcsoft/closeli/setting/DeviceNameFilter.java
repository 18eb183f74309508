/*
 * Filters the adapter's name suggestions for the auto-complete field. It keeps names that begin
 * with the typed text, ignoring case, and writes the matches back to the adapter.
 */
package com.arcsoft.closeli.setting;

import android.widget.Filter;

import java.util.ArrayList;

/** The name suggestions that start with what was typed (any case); all of them for nothing typed. */
class DeviceNameFilter extends Filter {
    final DeviceNameAdapter adapter;

    DeviceNameFilter(DeviceNameAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        ArrayList<String> names = new ArrayList<String>();
        String typed = prefix == null ? "" : prefix.toString().toLowerCase();
        // Filter runs performFiltering on a worker thread, so candidates is read under the
        // adapter's lock. For example, "li" keeps "Living Room" but not "Hall".
        synchronized (adapter.lock) {
            for (String name : adapter.candidates) {
                if (name.toLowerCase().startsWith(typed)) {
                    names.add(name);
                }
            }
        }
        FilterResults results = new FilterResults();
        results.values = names;
        results.count = names.size();
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // publishResults runs on the UI thread; the adapter's list is replaced before it is told
        // to redraw.
        adapter.filteredNames = (ArrayList<String>) results.values;
        adapter.notifyDataSetChanged();
    }
}
