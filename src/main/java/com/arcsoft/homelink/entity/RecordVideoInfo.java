/*
 * Holds one recorded clip's or photo's fields as the sync and the local store pass them around,
 * and carries the record between Android components as a Parcelable. Several getters are second
 * names for one field: getName reads the title, getTimestamp the start time, getDownloadState the
 * status, and getMacId the source. writeToParcel and CREATOR move all eleven fields in one fixed
 * order, so the two must always be changed together.
 */
package com.arcsoft.homelink.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** One recorded clip or photo of a camera, as the recording sync stores it. */
public class RecordVideoInfo implements Parcelable {
    /** Download state of a clip whose file is on the device. */
    public static final int DOWNLOADED = 3;

    /**
     * A record made with the no-argument constructor starts with empty strings, not null; a setter
     * or a parcel read can still store null here.
     */
    private String src = "", title = "", path = "", downloadServer = "", provider = "";
    private int type, progress, status;
    private long itemId, startTime, duration;

    public RecordVideoInfo() {
    }

    public String getSrc() { return src; }
    public void setSrc(String src) { this.src = src; }
    /** The camera's id: the clips are kept per camera. */
    public String getMacId() { return src; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    /**
     * Same field as getTitle, under a second name.
     */
    public String getName() { return title; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getDownloadServer() { return downloadServer; }
    public void setDownloadServer(String downloadServer) { this.downloadServer = downloadServer; }
    public void setProvider(String provider) { this.provider = provider; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
    /** The download state: 0 none, 1 waiting, 2 loading, 4/5 paused, 6 resumed, 8 failed, 3 downloaded. */
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    /**
     * Same field as getStatus; a value equal to DOWNLOADED (3) marks a clip whose file is on the
     * device.
     */
    public int getDownloadState() { return status; }
    public long getItemId() { return itemId; }
    public void setItemId(long itemId) { this.itemId = itemId; }
    public long getStartTime() { return startTime; }
    public void setStartTime(long startTime) { this.startTime = startTime; }
    /**
     * Same value as getStartTime.
     */
    public long getTimestamp() { return startTime; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no contents flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Strings first, then ints, then longs; createFromParcel reads in exactly this order, so
        // moving one write alone shifts every later field when it is read back.
        out.writeString(src);
        out.writeString(title);
        out.writeString(path);
        out.writeString(downloadServer);
        out.writeString(provider);
        out.writeInt(type);
        out.writeInt(progress);
        out.writeInt(status);
        out.writeLong(itemId);
        out.writeLong(startTime);
        out.writeLong(duration);
    }

    /**
     * Rebuilds a record by reading the parcel in writeToParcel's order, setting fields directly
     * rather than through the setters.
     */
    public static final Creator<RecordVideoInfo> CREATOR = new Creator<RecordVideoInfo>() {
        @Override
        public RecordVideoInfo createFromParcel(Parcel in) {
            RecordVideoInfo r = new RecordVideoInfo();
            r.src = in.readString();
            r.title = in.readString();
            r.path = in.readString();
            r.downloadServer = in.readString();
            r.provider = in.readString();
            r.type = in.readInt();
            r.progress = in.readInt();
            r.status = in.readInt();
            r.itemId = in.readLong();
            r.startTime = in.readLong();
            r.duration = in.readLong();
            return r;
        }

        @Override
        public RecordVideoInfo[] newArray(int size) {
            // An array of nulls of the given size, for the Parcelable machinery to fill.
            return new RecordVideoInfo[size];
        }
    };
}
