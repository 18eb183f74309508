package com.arcsoft.closeli.database;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.Comparator;

/** Orders cameras by the sort order the user gave them. */
public class CameraOrderComparator implements Comparator<CameraInfo> {
    @Override
    public int compare(CameraInfo a, CameraInfo b) {
        return a.getSortOrder() - b.getSortOrder();
    }
}
