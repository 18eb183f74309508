/*
 * Formats a Time as a localized month and year by asking DateUtils for the date with the day of
 * month left out.
 */
package com.arcsoft.closeli.calendar;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

/** The month title of the calendar, e.g. "December 2026". */
public class TimeFormat {
    public static String format(Context context, Time time) {
        return DateUtils.formatDateTime(context, time.toMillis(true),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
    }
}
