/*
 * Draws the camera's loaded recording segments as bars on a horizontal time axis centred on one
 * time, and turns drags and taps into new centre times. refresh() filters DeviceManager's segments
 * down to the kept days and stores them in records, which onDraw, the find methods and
 * getRecordsInRange all read. millisPerPixel ties SPAN, scaleFactor and the view width together
 * for both drawing and touch maths. While liveMode is on and no finger is down, the centre follows
 * the delegate's clock; setCurrentTime, a drag or a tap leaves live mode and pins centerTime. In
 * manager mode, once a start is set, each setCurrentTime call also moves the selection's end and
 * reports it to the listener.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.closeli.player.DeviceManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * The recording timeline under the video: the camera's recordings (grey) and events (orange)
 * of the last days, with the time at its centre. Dragging moves through time, a tap picks a
 * time; in manager mode a range is selected from a start to the centre.
 */
public class Timeline extends View {
    /** Days of recordings that the timeline can show. */
    public static final int DAY_COUNT = 7;
    /**
     * One day in milliseconds, used to step back whole days from a day start and to count the days
     * between two day starts.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The time that the whole width shows at scale factor 1. */
    private static final long SPAN = 6L * 60 * 60 * 1000;

    /** What the timeline asks of its owner. */
    public interface TimelineDelegate {
        /**
         * Called after each drag step has moved the centre.
         */
        void timelineScrolled();

        /**
         * Called after refresh() has replaced the records; the returned value is not used here.
         */
        boolean timelineUpdated();

        void showHours(boolean show);

        /**
         * The clock the timeline treats as now; getCurrentTimestamp falls back to the system clock
         * when no delegate is set.
         */
        long getCurrentTimestamp();
    }

    private TimelineDelegate delegate;
    private TimelineListener listener;
    private List<RecordSegment> records = new ArrayList<RecordSegment>();
    /**
     * Zone in which dayStart finds midnight, so it drives the day index and the refresh cut-off;
     * defaults to the device's zone.
     */
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * How many days back, counting today, refresh keeps; 7 keeps segments that end after midnight
     * six days ago.
     */
    private int historyDays = DAY_COUNT;
    /**
     * Kept within 0.25 to 24 by setScaleFactor, so the width shows from 24 hours (6 h / 0.25) down
     * to 15 minutes (6 h / 24).
     */
    private double scaleFactor = 1;
    /**
     * Set by the owner during a pinch; drag steps leave the centre alone while it is true.
     */
    private boolean scaling;
    /**
     * The pinned centre, read whenever the timeline is not live or a finger is down.
     */
    private long centerTime;
    private long endTime;
    private boolean liveMode = true;
    private boolean managerMode;
    /**
     * Selection bounds in ms; a start of 0 means no selection, which setCurrentTime,
     * hasValidSelection and isSelectionOutOfRange test.
     */
    private long selectedStart;
    private long selectedEnd;
    /**
     * True from ACTION_DOWN until up or cancel; while it is set a live centre stays frozen at the
     * touched time.
     */
    private boolean touching;
    private boolean dragging;
    /**
     * Finger x at ACTION_DOWN; drag offsets are measured from it.
     */
    private float downX;
    /**
     * Centre time at ACTION_DOWN; both drag and tap times are computed from it.
     */
    private long downCenter;
    /**
     * One Paint reused for every shape in onDraw, with its colour reset before each one.
     */
    private final Paint paint = new Paint();

    public Timeline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(TimelineDelegate delegate) {
        this.delegate = delegate;
    }

    public void setListener(TimelineListener listener) {
        this.listener = listener;
    }

    public void setHistoryDays(int days) {
        historyDays = days;
    }

    public void setTimeZone(TimeZone zone) {
        timeZone = zone;
        invalidate();
    }

    /** The time the player shows: now while live, else the time played. */
    public long getCameraTime() {
        // Unlike getCenterTime, a finger on a live timeline does not freeze this value: it stays
        // at now.
        return liveMode ? getCurrentTimestamp() : centerTime;
    }

    /** Now, by the owner's clock. */
    public long getCurrentTimestamp() {
        return delegate != null ? delegate.getCurrentTimestamp() : System.currentTimeMillis();
    }

    /** The time at the centre: now while live, else where the user or playback put it. */
    public long getCenterTime() {
        // While a live timeline is being touched, centerTime holds the time copied at ACTION_DOWN.
        return liveMode && !touching ? getCurrentTimestamp() : centerTime;
    }

    public long getCurrentPlayTime() {
        return getCenterTime();
    }

    public void setCurrentTime(long time) {
        // Any explicit time ends live mode.
        liveMode = false;
        centerTime = time;
        if (managerMode && selectedStart > 0) {
            // The end follows the new time even when it lies before the start; hasValidSelection
            // then reports false.
            selectedEnd = time;
            if (listener != null) {
                listener.onSelectionChanged(false, time);
            }
        }
        invalidate();
    }

    public void setLiveMode(boolean live) {
        liveMode = live;
        invalidate();
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long time) {
        endTime = time;
    }

    /** The day of the centre, counted back from today (0). */
    public int getFocusDayIndex() {
        // Example: centre at 23:00 yesterday and now 08:00 today gives day starts one DAY apart,
        // so 1; a centre on a later day than today gives a negative value.
        return (int) ((dayStart(getCurrentTimestamp()) - dayStart(getCenterTime())) / DAY);
    }

    /**
     * Midnight of the time's day in timeZone, as epoch ms.
     */
    private long dayStart(long time) {
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    // Scale: the width shows SPAN / scaleFactor.

    public void setScale(float scale) {
        setScaleFactor(scale);
    }

    public void setScaleFactor(double factor) {
        // Clamped, so 100 becomes 24 and 0.1 becomes 0.25; the listener hears every call, even one
        // that changes nothing.
        scaleFactor = Math.max(getMinScaleFactor(), Math.min(getMaxScaleFactor(), factor));
        if (listener != null) {
            listener.onZoomChanged();
        }
        invalidate();
    }

    public double getMinScaleFactor() {
        return 0.25;
    }

    public double getMaxScaleFactor() {
        return 24;
    }

    public void setIsScaling(boolean scaling) {
        this.scaling = scaling;
    }

    public boolean canZoomIn() {
        return scaleFactor < getMaxScaleFactor();
    }

    public boolean canZoomOut() {
        return scaleFactor > getMinScaleFactor();
    }

    private double millisPerPixel() {
        // Example: at factor 1 on a 1080-pixel view, 21 600 000 ms / 1080 = 20 000 ms per pixel; a
        // zero width counts as 1 so nothing divides by zero before layout.
        return SPAN / scaleFactor / Math.max(1, getWidth());
    }

    // Records.

    /** Takes the recordings of the camera's timeline as loaded, within the days that it keeps. */
    public void refresh() {
        // Midnight historyDays - 1 days before today: with 7 days that is six midnights back.
        long oldest = dayStart(getCurrentTimestamp()) - (historyDays - 1) * DAY;
        List<RecordSegment> list = new ArrayList<RecordSegment>();
        for (RecordSegment segment : DeviceManager.getInstance().getSegments()) {
            // Tests the segment's end, so a segment that started before the cut-off but runs past
            // it is kept.
            if (segment.getStartTime() + segment.getDuration() > oldest) {
                list.add(segment);
            }
        }
        records = list;
        if (delegate != null) {
            delegate.timelineUpdated();
        }
        invalidate();
    }

    public List<RecordSegment> getRecords() {
        // A copy, so callers cannot change the list the view draws from.
        return new ArrayList<RecordSegment>(records);
    }

    public RecordSegment findSegmentAt(long time) {
        for (RecordSegment segment : records) {
            // Start inclusive, end exclusive; when segments overlap, the first one in list order
            // wins.
            if (segment.getStartTime() <= time && time < segment.getStartTime() + segment.getDuration()) {
                return segment;
            }
        }
        return null;
    }

    /** The event of the type ("1" motion, "2" sound, "3" face) at the time, or null. */
    public RecordSegment findSegmentWithLabel(long time, String label) {
        RecordSegment segment = findSegmentAt(time);
        // Null when there is no segment, it is not an event, or its type differs; label must not
        // be null.
        return segment != null && segment.isEvent() && label.equals(segment.getEventInfo().szType) ? segment : null;
    }

    public EventInfo findEvent(String srcId, long time) {
        RecordSegment segment = findSegmentAt(time);
        // The device is compared with srcId ignoring case.
        return segment != null && segment.getDevice().equalsIgnoreCase(srcId) ? segment.getEventInfo() : null;
    }

    /** The recordings between the two times, oldest first. */
    public List<RecordSegment> getRecordsInRange(long from, long to) {
        List<RecordSegment> list = new ArrayList<RecordSegment>();
        for (RecordSegment segment : records) {
            // Any overlap counts: a segment from 09:50 to 10:10 is included in the range 10:00 to
            // 11:00.
            if (segment.getStartTime() < to && segment.getStartTime() + segment.getDuration() > from) {
                list.add(segment);
            }
        }
        return list;
    }

    // The manager's range.

    public void setManagerMode(boolean on) {
        managerMode = on;
        // Entering or leaving manager mode clears any selection.
        resetSelection();
    }

    public boolean isManagerMode() {
        return managerMode;
    }

    public long getSelectedStartTime() {
        return selectedStart;
    }

    public long getSelectedEndTime() {
        return selectedEnd;
    }

    public void setSelectedStartTime(long time) {
        selectedStart = time;
        // Pulls the end up to the start when it is behind, so a new start never leaves the end
        // before it.
        selectedEnd = Math.max(selectedEnd, time);
        if (listener != null) {
            listener.onSelectionChanged(true, time);
        }
        invalidate();
    }

    public boolean hasValidSelection() {
        // Needs a set start and an end strictly after it.
        return selectedStart > 0 && selectedEnd > selectedStart;
    }

    /** The centre has moved before the selection's start. */
    public boolean isSelectionOutOfRange() {
        return selectedStart > 0 && getCenterTime() < selectedStart;
    }

    public void resetSelection() {
        selectedStart = 0;
        selectedEnd = 0;
        invalidate();
    }

    public boolean isDragging() {
        return dragging;
    }

    public boolean isTouching() {
        return touching;
    }

    public boolean isExpanded() {
        return scaleFactor > 1;
    }

    public void release() {
        // Drops the delegate and listener and empties the records, so later touches call no one
        // back and redraws show no segments.
        listener = null;
        delegate = null;
        records = new ArrayList<RecordSegment>();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled timeline does not consume the touch.
        if (!isEnabled()) {
            return false;
        }
        super.onTouchEvent(event); // the long press
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A live timeline holds still under the finger at the time it was touched.
                downCenter = getCenterTime();
                centerTime = downCenter;
                touching = true;
                dragging = false;
                downX = event.getX();
                if (listener != null) {
                    listener.onStateChanged(this, 2);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Movement must exceed 10 pixels before it counts as a drag, so small jitter stays
                // a tap.
                if (!dragging && Math.abs(event.getX() - downX) > 10) {
                    dragging = true;
                    liveMode = false;
                    if (listener != null) {
                        listener.onDragStart(true);
                    }
                }
                // During a pinch the drag is still recognised, but the centre stays put.
                if (dragging && !scaling) {
                    // Dragging right moves back in time: at 20 000 ms per pixel, a 50-pixel move
                    // right puts the centre 1 000 000 ms (about 17 minutes) before downCenter.
                    setCurrentTime(downCenter - (long) ((event.getX() - downX) * millisPerPixel()));
                    if (delegate != null) {
                        delegate.timelineScrolled();
                    }
                    if (listener != null) {
                        listener.onTimeChanged(centerTime);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // A tap picks the time under the finger, measured from the centre: on a 1080-wide
                // view at 20 000 ms per pixel, a tap at x = 640 is 100 pixels right, so 2 000 000
                // ms after downCenter.
                long time = dragging ? centerTime : downCenter + (long) ((event.getX() - getWidth() / 2f) * millisPerPixel());
                if (dragging && listener != null) {
                    listener.onDragEnd(true);
                }
                dragging = false;
                // A cancel ends the touch without choosing a time.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    select(time);
                }
                if (listener != null) {
                    listener.onStateChanged(this, 3);
                }
                return true;
            default:
                return true;
        }
    }

    /** Picks a time, as a tap does: the centre goes there and the listener hears the recording there. */
    public void select(long time) {
        // setCurrentTime runs first, so the centre and any selection end are updated before the
        // listener hears the pick.
        setCurrentTime(time);
        if (listener != null) {
            listener.onTimeSelected(findSegmentAt(time), time, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        long center = getCenterTime();
        double perPixel = millisPerPixel();
        // The time at the left edge: half the width in pixels times ms per pixel, before the
        // centre.
        long left = center - (long) (width / 2 * perPixel);
        for (RecordSegment segment : records) {
            // Segment edges in pixels from the left edge; either may fall outside 0..width.
            float x0 = (float) ((segment.getStartTime() - left) / perPixel);
            float x1 = (float) ((segment.getStartTime() + segment.getDuration() - left) / perPixel);
            paint.setColor(segment.isEvent() ? Color.rgb(230, 140, 40) : Color.GRAY);
            // Clipped to the view and at least 2 pixels wide so short events stay visible; the
            // bars fill the middle third of the height.
            canvas.drawRect(Math.max(0, x0), height / 3f, Math.min(width, Math.max(x1, x0 + 2)), height * 2 / 3f, paint);
        }
        if (hasValidSelection()) {
            paint.setColor(Color.argb(80, 47, 128, 237));
            // A translucent band across the whole height over the selected range.
            canvas.drawRect((float) ((selectedStart - left) / perPixel), 0, (float) ((selectedEnd - left) / perPixel),
                    height, paint);
        }
        paint.setColor(Color.rgb(47, 128, 237));
        // A 2-pixel line marking the centre time.
        canvas.drawRect(width / 2f - 1, 0, width / 2f + 1, height, paint);
    }

    public void setIs24Hour(boolean is24Hour) {
        invalidate();
    }
}
