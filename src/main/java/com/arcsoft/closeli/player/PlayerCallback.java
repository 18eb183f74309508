/*
 * DeviceManager calls start before a load, then end, range changed and updated, in that order,
 * once the load finishes; refresh replaces a load when a cached timeline exists.
 */
package com.arcsoft.closeli.player;

import com.arcsoft.coreapi.sdk.LecamCloudDef.OutTimeLineParam;

/** Hears the loading of a camera's cloud timeline. */
public interface PlayerCallback {
    void onTimelineLoadStart(OutTimeLineParam timeLine);

    void onTimelineLoadEnd(OutTimeLineParam timeLine);

    void onTimelineRangeChanged(long start, long end);

    void onTimelineUpdated(long start, long end);

    void onTimelineRefresh(long start, long end);
}
