package com.arcsoft.closeli.data;

import com.arcsoft.coreapi.sdk.LecamCloudDef.OutTimeLineParam;

/**
 * A stretch of a camera's cloud timeline: its start and length, what it is (an EventInfo for an
 * event, else the recording's section) and where it comes from (the camera's id).
 */
public class RecordSegment implements Cloneable {
    private final long startTime;
    private final long duration;
    private final Object info;
    private final Object source;
    private long seekTime;

    public RecordSegment(long startTime, long duration, Object info, Object source) {
        this.startTime = startTime;
        this.duration = duration;
        this.info = info;
        this.source = source;
        this.seekTime = startTime;
    }

    public Long getStartTime() {
        return startTime;
    }

    public Long getDuration() {
        return duration;
    }

    public boolean isEvent() {
        return info instanceof EventInfo;
    }

    public Object getEventType() {
        return info;
    }

    public EventInfo getEventInfo() {
        return isEvent() ? (EventInfo) info : null;
    }

    public EventInfo getEvent() {
        return getEventInfo();
    }

    /** The recording's section, for a plain recording. */
    public Object getRecordInfo() {
        return isEvent() ? null : info;
    }

    public Object getSection() {
        return info;
    }

    public Object getSource() {
        return source;
    }

    public Object getExtra() {
        return source;
    }

    /** The camera that recorded it. */
    public String getDevice() {
        return String.valueOf(source);
    }

    public String getId() {
        return source + "@" + startTime;
    }

    public String getName() {
        return String.valueOf(info);
    }

    public OutTimeLineParam getTimeInfo() {
        return new OutTimeLineParam(startTime, startTime + duration);
    }

    /** Where playback of it starts. */
    public long getSeekTime() {
        return seekTime;
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
