package com.arcsoft.closeli.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for the Umeng analytics service: it takes the calls and keeps the events in
 * EventTracker's memory instead of sending them.
 */
public class AnalyticsReporter {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void logEvent(String event) {
        EventTracker.events.add(event);
    }

    public static void onEventParams(String event, Map<String, String> params) {
        EventTracker.events.add(event + " " + params);
    }

    public static void onEventValue(String event, Map<String, String> params, int value) {
        EventTracker.events.add(event + " " + value);
    }
}
