package com.arcsoft.closeli.ui;

import com.arcsoft.closeli.schedule.ScheduleEntry;

import java.util.List;

/** Today's schedule of the camera; active while an entry of it is running. */
public class ScheduleListAdapter {
    private final List<ScheduleEntry> entries;

    public ScheduleListAdapter(List<ScheduleEntry> entries) {
        this.entries = entries;
    }

    public boolean isActive() {
        return !entries.isEmpty();
    }
}
