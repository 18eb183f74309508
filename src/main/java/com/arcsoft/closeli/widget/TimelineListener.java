package com.arcsoft.closeli.widget;

import com.arcsoft.closeli.data.RecordSegment;

/** Hears the timeline: taps, drags, zoom, its state and the manager's selection. */
public interface TimelineListener {
    /** A time was chosen; segment is the recording there, or null. */
    void onTimeSelected(RecordSegment segment, long time, boolean byUser);

    void onTimeChanged(long time);

    void onZoomChanged();

    void onDragStart(boolean byUser);

    void onDragEnd(boolean byUser);

    /** 2 touched, 3 let go. */
    void onStateChanged(Timeline timeline, int state);

    /** The selection's start (true) or end (false) moved to the time. */
    void onSelectionChanged(boolean start, long time);
}
