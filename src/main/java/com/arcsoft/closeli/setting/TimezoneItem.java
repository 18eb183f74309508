package com.arcsoft.closeli.setting;

/** A time zone to pick: its id and the name shown. */
public class TimezoneItem {
    private final String timezone;
    private final String name;

    public TimezoneItem(String timezone, String name) {
        this.timezone = timezone;
        this.name = name;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
