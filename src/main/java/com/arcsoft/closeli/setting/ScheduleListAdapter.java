/*
 * Shows one row per schedule, with its summary text and either a cover or a normal view, chosen by
 * whether the schedule is selected. setScheduleList keeps the given list itself, not a copy, and
 * redraws. Changes made to that list elsewhere appear only after another data-change notification.
 */
package com.arcsoft.closeli.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.arcsoft.closeli.xmpp.ScheduleInfo;
import com.closeli.ipc.stb.gzgd.R;

import java.util.ArrayList;

/** The rows of a schedule list: each schedule's time and days, covered while it is selected. */
public class ScheduleListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Starts out empty so that getCount works before any list is set; the setter can later make it
     * null.
     */
    private ArrayList<ScheduleInfo> schedules = new ArrayList<ScheduleInfo>();

    public ScheduleListAdapter(Context context) {
        this.context = context;
    }

    public void setScheduleList(ArrayList<ScheduleInfo> schedules) {
        this.schedules = schedules;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of throwing.
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public ScheduleInfo getItem(int position) {
        return schedules.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates a row only when no recycled view is offered; a reused view has both
            // overlays set again below.
            view = LayoutInflater.from(context).inflate(R.layout.camera_setting_schedule_list_item, parent, false);
        }
        ScheduleInfo schedule = getItem(position);
        ((TextView) view.findViewById(R.id.auto_turn_schedule_item_tv_time)).setText(schedule.getSummary(true));
        // The cover and normal views are shown one at a time: a selected schedule shows the cover
        // and hides the normal view, and an unselected one does the reverse.
        view.findViewById(R.id.auto_turn_schedule_item_rl_cover).setVisibility(schedule.isSelected() ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.auto_turn_schedule_item_rl_normal).setVisibility(schedule.isSelected() ? View.GONE : View.VISIBLE);
        return view;
    }
}
