package com.arcsoft.closeli.utils;

import java.util.TimeZone;

/** The time zone in which the app shows the camera's times. */
public class TimeUtils {
    public static TimeZone cameraTimeZone = TimeZone.getDefault();
    public static String cameraTimeZoneName = "";

    public static void applyTimeZone(TimeZone zone, String displayName) {
        cameraTimeZone = zone;
        cameraTimeZoneName = displayName;
    }
}
