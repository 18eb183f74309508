/*
 * Funnel names that Analytics.track joins with a step into logged event strings.
 */
package com.arcsoft.closeli.analytics;

/** Funnels of the analytics stand-in. */
public enum AnalyticsEvent {
    CloudLogin, AddNewCamera, DVRSubscriptionPayment, LivePreview, PlayRecordedVideo, GetCameraInfo, Rename, CameraTurnOnOff, GetFirstThumbnail, GetCameraList, GetEventThumbnail, GetSectionThumbnail, GetTimeLine
}
