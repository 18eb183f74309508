package com.arcsoft.closeli.calendar;

import android.text.format.Time;

/** Told when the calendar moves to another date. */
public interface DateSelectListener {
    void showDate(Time time, boolean animate);
}
