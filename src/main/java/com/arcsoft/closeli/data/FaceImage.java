package com.arcsoft.closeli.data;

/** The picture of a registered face as the face service keeps it: when it was taken, and its data (may be null). */
public class FaceImage {
    public final long time;
    public final byte[] data;

    public FaceImage(long time, byte[] data) {
        this.time = time;
        this.data = data;
    }
}
