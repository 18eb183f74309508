package com.arcsoft.closeli.face;

import com.arcsoft.closeli.data.FaceData;

import java.util.ArrayList;

/** The account's known faces. */
public class FaceManager {
    private static FaceManager instance;
    private final ArrayList<FaceData> faces = new ArrayList<FaceData>();

    public static synchronized FaceManager getInstance() {
        if (instance == null) {
            instance = new FaceManager();
        }
        return instance;
    }

    public synchronized ArrayList<FaceData> getFaces() {
        return new ArrayList<FaceData>(faces);
    }

    /** The faces that this camera has recorded. */
    public synchronized ArrayList<FaceData> getFacesForCamera(String srcId) {
        ArrayList<FaceData> list = new ArrayList<FaceData>();
        for (FaceData f : faces) {
            if (f.isRecordedFor(srcId)) {
                list.add(f);
            }
        }
        return list;
    }
}
