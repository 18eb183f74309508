package com.arcsoft.closeli.face;

import com.arcsoft.closeli.data.FaceData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The account's known faces, and for each camera the people whose faces send its face alerts
 * (all of them until a choice is made).
 */
public class FaceManager {
    private static final FaceManager instance = new FaceManager();
    private final ArrayList<FaceData> faces = new ArrayList<FaceData>();
    private final Map<String, ArrayList<FaceData>> selected = new HashMap<String, ArrayList<FaceData>>();

    public static FaceManager getInstance() {
        return instance;
    }

    public synchronized ArrayList<FaceData> getAllFaces() {
        return new ArrayList<FaceData>(faces);
    }

    public synchronized ArrayList<FaceData> getSelectedFaces(String src) {
        ArrayList<FaceData> list = selected.get(src.toLowerCase());
        return new ArrayList<FaceData>(list == null ? faces : list);
    }

    public synchronized void setSelectedFaces(String src, ArrayList<FaceData> list) {
        selected.put(src.toLowerCase(), new ArrayList<FaceData>(list));
    }
}
