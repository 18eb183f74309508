package com.arcsoft.closeli.utils;

import android.content.Context;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** The time zone in which the app shows the camera's times. */
public class TimeUtils {
    public static TimeZone cameraTimeZone = TimeZone.getDefault();
    public static String cameraTimeZoneName = "";

    public static void applyTimeZone(TimeZone zone, String displayName) {
        cameraTimeZone = zone;
        cameraTimeZoneName = displayName;
    }

    private static TimeZone timeZone = TimeZone.getDefault();
    private static String timeZoneName = "";
    private static Boolean is24Hour;

    /** The zone that the camera's times are shown in, and its name. */
    public static void setTimeZone(TimeZone zone, String name) {
        timeZone = zone;
        timeZoneName = name;
    }

    /** The zone, its name and whether times show as 24-hour ones. */
    public static void setTimeZone(TimeZone zone, String name, boolean is24HourFormat) {
        setTimeZone(zone, name);
        is24Hour = is24HourFormat;
    }

    private static String format(String pattern, long time) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(timeZone);
        return format.format(new Date(time));
    }

    /** "2024-05-01". */
    public static String formatDate(Context context, long time) {
        return format("yyyy-MM-dd", time);
    }

    /** "14:05:09", or "2:05:09 PM" where the phone shows 12-hour time. */
    public static String formatTime(Context context, long time) {
        boolean hours24 = is24Hour != null ? is24Hour : DeviceUtils.is24HourFormat(context);
        return format(hours24 ? "HH:mm:ss" : "h:mm:ss a", time);
    }

    /** Midnight at the start of the time's day. */
    public static long getDayStart(long time) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** The last millisecond of the time's day. */
    public static long getDayEnd(long time) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(getDayStart(time));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }
}
