package com.arcsoft.closeli.data;

import java.util.HashSet;
import java.util.Set;

/** A face that the account's cameras have learnt, by the person's name. */
public class FaceData {
    private final String name;
    private final Set<String> recordedFor = new HashSet<String>();

    public FaceData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /** Whether this camera has recorded the face. */
    public boolean isRecordedFor(String srcId) {
        return recordedFor.contains(srcId.toLowerCase());
    }

    public void setRecordedFor(String srcId) {
        recordedFor.add(srcId.toLowerCase());
    }
}
