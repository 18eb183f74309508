package com.arcsoft.homelink.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A recording of a camera kept in the cloud: its camera, name, time and type (100 a photo). */
public class RecordVideoInfo implements Parcelable {
    private String macId;
    private String name;
    private long timestamp;
    private int type;

    public RecordVideoInfo() {
    }

    public RecordVideoInfo(String macId, String name, long timestamp, int type) {
        this.macId = macId;
        this.name = name;
        this.timestamp = timestamp;
        this.type = type;
    }

    public String getMacId() {
        return macId;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(macId);
        out.writeString(name);
        out.writeLong(timestamp);
        out.writeInt(type);
    }

    public static final Creator<RecordVideoInfo> CREATOR = new Creator<RecordVideoInfo>() {
        @Override
        public RecordVideoInfo createFromParcel(Parcel in) {
            return new RecordVideoInfo(in.readString(), in.readString(), in.readLong(), in.readInt());
        }

        @Override
        public RecordVideoInfo[] newArray(int size) {
            return new RecordVideoInfo[size];
        }
    };
}
