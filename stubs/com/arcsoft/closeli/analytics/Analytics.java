package com.arcsoft.closeli.analytics;

/** Stand-in for the analytics funnel service: a step is kept as an event in EventTracker. */
public class Analytics {
    public static void track(AnalyticsEvent event, AnalyticsStep step) {
        EventTracker.logEvent(event + "/" + step);
    }

    public static void track(AnalyticsEvent event, AnalyticsStep step, String detail) {
        EventTracker.logEvent(event + "/" + step + "/" + detail);
    }
}
