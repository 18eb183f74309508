package com.arcsoft.closeli.data;

import android.graphics.Bitmap;

/** A row of the face list: the face, its picture once decoded, and whether that load started (2). */
public class FaceItem {
    public FaceData data;
    public Bitmap image;
    public int loadState;

    public FaceItem(FaceData data) {
        this.data = data;
    }
}
