package com.arcsoft.closeli.analytics;

/** Funnels of the analytics stand-in. */
public enum AnalyticsEvent {
    CloudLogin, AddNewCamera, GetEventThumbnail, GetSectionThumbnail, GetTimeLine
}
