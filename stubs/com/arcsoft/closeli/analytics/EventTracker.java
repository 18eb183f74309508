package com.arcsoft.closeli.analytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the analytics service (Flurry or Umeng): it takes the calls and keeps the events
 * in memory instead of sending them.
 */
public class EventTracker {
    public static final List<String> events = new ArrayList<String>();
    public static Activity trackedActivity;

    public static void startTracking(Activity activity) {
        trackedActivity = activity;
    }

    public static void stopTracking(Activity activity) {
        if (trackedActivity == activity) {
            trackedActivity = null;
        }
    }

    public static void logEvent(String event) {
        events.add(event);
    }

    public static void logEventParams(String event, Map<String, String> params) {
        events.add(event + " " + params);
    }

    public static void startTimedEvent(String event, boolean timed) {
        events.add(event);
    }

    public static void endTimedEvent(String event) {
        events.add(event + " end");
    }
}
