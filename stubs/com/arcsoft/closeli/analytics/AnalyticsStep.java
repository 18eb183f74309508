package com.arcsoft.closeli.analytics;

/** Steps of a funnel of the analytics stand-in. */
public enum AnalyticsStep {
    Step1, Step2, Step6
}
