/*
 * Holds one motion-detection region's rectangle, sensitivity and on/off byte, converts it into the
 * SETTING_MotionRegionInfo the settings layer takes, and passes through parcels as a single int
 * array.
 */
package com.arcsoft.closeli.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

import com.arcsoft.esd.SETTING_MotionRegionInfo;

/** One region of the picture in which the camera looks for motion, with its sensitivity. */
public class MotionRegionInfo implements Parcelable {
    private final int id, left, top, right, bottom, sensitivity;
    /**
     * Stored as a byte; toSettingRegion treats any non-zero value as on.
     */
    private final byte enable;

    public MotionRegionInfo(int id, int left, int top, int right, int bottom, int sensitivity, byte enable) {
        this.id = id;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.sensitivity = sensitivity;
        this.enable = enable;
    }

    public SETTING_MotionRegionInfo toSettingRegion() {
        SETTING_MotionRegionInfo info = new SETTING_MotionRegionInfo();
        info.ID = id;
        info.left = left;
        info.top = top;
        info.right = right;
        info.bottom = bottom;
        info.sensitivity = sensitivity;
        info.enable = enable != 0;
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // All seven values go into one array in constructor order; createFromParcel reads the same
        // indexes back, so the two must change together.
        out.writeIntArray(new int[]{id, left, top, right, bottom, sensitivity, enable});
    }

    public static final Creator<MotionRegionInfo> CREATOR = new Creator<MotionRegionInfo>() {
        @Override
        public MotionRegionInfo createFromParcel(Parcel in) {
            int[] v = in.createIntArray();
            // The last int is narrowed back to a byte.
            return new MotionRegionInfo(v[0], v[1], v[2], v[3], v[4], v[5], (byte) v[6]);
        }

        @Override
        public MotionRegionInfo[] newArray(int size) {
            return new MotionRegionInfo[size];
        }
    };
}
