package com.arcsoft.closeli.database;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.Comparator;

/** Orders cameras as the user sorted them: by sort order, then by the time of the sort. */
public class CameraOrderComparator implements Comparator<CameraInfo> {
    @Override
    public int compare(CameraInfo a, CameraInfo b) {
        if (a.getSortOrder() != b.getSortOrder()) {
            return a.getSortOrder() < b.getSortOrder() ? -1 : 1;
        }
        return a.getSortTime() < b.getSortTime() ? -1 : (a.getSortTime() == b.getSortTime() ? 0 : 1);
    }
}
