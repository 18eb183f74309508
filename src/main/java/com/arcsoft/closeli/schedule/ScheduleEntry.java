/*
 * An immutable value holding one schedule slot's start and end times as strings together with its
 * two lines of text; all four fields are set once in the constructor and only read afterwards.
 */
package com.arcsoft.closeli.schedule;

/** One entry of a day's schedule: from and to ("HH:mm"), its title and subtitle. */
public class ScheduleEntry {
    private final String startTime;
    private final String endTime;
    private final String title;
    private final String subtitle;

    /**
     * No field is checked or parsed here, so null or badly formed times are kept and returned
     * unchanged.
     */
    public ScheduleEntry(String startTime, String endTime, String title, String subtitle) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
