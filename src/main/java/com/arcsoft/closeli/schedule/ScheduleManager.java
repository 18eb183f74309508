/*
 * Keeps the schedule lists in a single process-wide instance, keyed by day index, and hands out
 * copies of a day's list under the instance lock. Callers get the instance through getInstance()
 * and then read a day with getDaySchedule.
 */
package com.arcsoft.closeli.schedule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The week's schedule (the courses shown over the video), by day: 0 Monday ... 6 Sunday. */
public class ScheduleManager {
    private static ScheduleManager instance;
    /**
     * Maps a day index to that day's entries; a day with no key has no entries.
     */
    private final Map<Integer, ArrayList<ScheduleEntry>> days = new HashMap<Integer, ArrayList<ScheduleEntry>>();

    /**
     * Creates the instance on first use; the static lock keeps two threads from creating two
     * instances.
     */
    public static synchronized ScheduleManager getInstance() {
        if (instance == null) {
            instance = new ScheduleManager();
        }
        return instance;
    }

    public synchronized ArrayList<ScheduleEntry> getDaySchedule(int day) {
        ArrayList<ScheduleEntry> list = days.get(day);
        // A missing day yields a new empty list, and a present day yields a copy, so changes a
        // caller makes to the returned list never reach the stored one.
        return list == null ? new ArrayList<ScheduleEntry>() : new ArrayList<ScheduleEntry>(list);
    }
}
