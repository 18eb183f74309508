/*
 * Keeps one process-wide cloud timeline. setCameraId picks the camera and empties the timeline.
 * Each load tells every PlayerCallback that it starts, fetches the range's sections from
 * CloudServer on a new thread, then on the main thread stores them as RecordSegments and announces
 * the end. Readers get copies taken under the object's lock, so a load that lands during a read
 * never changes what they iterate, and the find methods search those copies by time.
 */
package com.arcsoft.closeli.player;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.data.EventInfo;
import com.arcsoft.closeli.data.RecordSegment;
import com.arcsoft.coreapi.sdk.LecamCloudDef.OutTimeLineParam;
import com.arcsoft.esd.CloudServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cloud timeline of the camera shown: its recordings and events, loaded from the cloud for a
 * time range. Loading runs on its own thread; the callbacks hear it on the main thread.
 */
public class DeviceManager {
    private static DeviceManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so callbacks can add or remove themselves while the loops below call them.
     */
    private final List<PlayerCallback> callbacks = new CopyOnWriteArrayList<PlayerCallback>();
    private String cameraId;
    /**
     * Set by load() on the calling thread and cleared by the result on the main thread; volatile
     * so that isTimelineReady sees both.
     */
    private volatile boolean loading;
    private List<RecordSegment> segments = new ArrayList<RecordSegment>();
    private int fisheyeMode = 7;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    /** The camera whose timeline is loaded, as a player opens: its timeline starts empty. */
    public synchronized void setCameraId(String cameraId) {
        this.cameraId = cameraId;
        // Replacing the list with loading false leaves the timeline empty and ready until the next
        // load.
        segments = new ArrayList<RecordSegment>();
        loading = false;
    }

    public void addCallback(PlayerCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }

    /** The fisheye view: 7 round, 1 rectangle, 8 split. */
    public void setFisheyeMode(int mode) {
        fisheyeMode = mode;
    }

    public int getFisheyeMode() {
        return fisheyeMode;
    }

    /**
     * Only start and end reach the load; timeout, live and manual are ignored.
     */
    public void loadTimeline(long start, long end, int timeout, boolean live, boolean manual) {
        load(start, end);
    }

    public void loadTimelineRange(long rangeStart, long rangeEnd, long start, long end, int timeout, boolean live,
                                  boolean manual) {
        // Loads the outer range; start, end and the other arguments are ignored.
        load(rangeStart, rangeEnd);
    }

    /** Loads the range again; with cached, a timeline already loaded is only redrawn. */
    public void reloadTimeline(long start, long end, boolean cached) {
        // Example: cached true with 3 segments loaded only calls onTimelineRefresh; with none
        // loaded it falls through to a full load.
        if (cached && !getSegments().isEmpty()) {
            for (PlayerCallback callback : callbacks) {
                callback.onTimelineRefresh(start, end);
            }
        } else {
            load(start, end);
        }
    }

    public boolean isTimelineReady() {
        // False before any camera is chosen, after stop(), and while a load is running.
        return cameraId != null && !loading;
    }

    private void load(final long start, final long end) {
        // The camera is captured now, so the result can be matched against whichever camera is
        // current when it arrives.
        final String id = cameraId;
        final OutTimeLineParam param = new OutTimeLineParam(start, end);
        loading = true;
        for (PlayerCallback callback : callbacks) {
            callback.onTimelineLoadStart(param);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CloudServer.Section> sections = CloudServer.get().getSections(id, start, end);
                final List<RecordSegment> loaded = new ArrayList<RecordSegment>();
                for (int i = 0; sections != null && i < sections.size(); i++) {
                    CloudServer.Section section = sections.get(i);
                    Object info = section.id;
                    // A section with a non-empty type is an event and its segment carries an
                    // EventInfo; otherwise the segment carries just the section's id.
                    if (!section.type.isEmpty()) {
                        EventInfo event = new EventInfo();
                        event.szEventId = section.id;
                        event.szType = section.type;
                        event.llStartTime = section.start;
                        event.llEndTime = section.getEnd();
                        info = event;
                    }
                    loaded.add(new RecordSegment(section.start, section.duration, info, id));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (DeviceManager.this) {
                            // A result for another camera is dropped whole, leaving segments, the
                            // flag and the callbacks untouched. After stop() the camera is null,
                            // so segments stay empty but the callbacks still hear the end.
                            if (cameraId != null) {
                                if (!cameraId.equals(id)) {
                                    return;
                                }
                                segments = loaded;
                            }
                        }
                        loading = false;
                        for (PlayerCallback callback : callbacks) {
                            callback.onTimelineLoadEnd(param);
                            callback.onTimelineRangeChanged(start, end);
                            callback.onTimelineUpdated(start, end);
                        }
                    }
                });
            }
        }, "TimelineLoad").start();
    }

    /** The segments loaded, oldest first. */
    public synchronized List<RecordSegment> getSegments() {
        // A copy, so callers may keep or change it without touching the stored list.
        return new ArrayList<RecordSegment>(segments);
    }

    /** The newest recording, or null while none is loaded. */
    public RecordSegment getCurrentRecord() {
        List<RecordSegment> list = getSegments();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** The segment recorded at the time, or null. */
    public RecordSegment findSegment(long time) {
        for (RecordSegment segment : getSegments()) {
            // Half-open interval: a segment starting at 1000 with duration 60 covers 1000 up to
            // 1059; time 1060 finds the next segment or null.
            if (segment.getStartTime() <= time && time < segment.getStartTime() + segment.getDuration()) {
                return segment;
            }
        }
        return null;
    }

    /** The segment at the time and those after it: what plays from that time on. */
    public List<RecordSegment> findSegments(long time) {
        List<RecordSegment> list = new ArrayList<RecordSegment>();
        for (RecordSegment segment : getSegments()) {
            // Keeps every segment that ends after the time, including the one playing at it: at
            // 1030, a segment from 1000 lasting 60 ends at 1060 and is kept.
            if (segment.getStartTime() + segment.getDuration() > time) {
                list.add(segment);
            }
        }
        return list;
    }

    public List<RecordSegment> getRecordsAt(long time) {
        return findSegments(time);
    }

    public RecordSegment getRecordAt(long time) {
        return findSegment(time);
    }

    public RecordSegment getSelectedRecordAt(long time) {
        return findSegment(time);
    }

    /** Forgets the timeline. */
    public synchronized void stop() {
        // loading is left as it is and is cleared when the result of a load that is still running
        // arrives.
        segments = new ArrayList<RecordSegment>();
        cameraId = null;
    }
}
