package com.arcsoft.homelink.core;

import android.content.Context;
import android.database.Cursor;

import com.arcsoft.closeli.link.LinkStatus;
import com.arcsoft.homelink.database.VideoRecordDao;
import com.arcsoft.homelink.entity.RecordVideoInfo;

/** Reads the synced recordings: the account's favorites (no device) or one camera's clips. */
public class HomelinkHelper {
    /** Readies the store and ends a sync left running, so that a new one starts afresh. */
    public static void prepare(Context context) {
        VideoRecordDao.open(context);
        LinkStatus.setActive(false);
    }

    public static Cursor queryRecords(Context context, String ownerId) {
        return queryRecords(context, ownerId, -1);
    }

    public static Cursor queryRecords(Context context, String ownerId, int type) {
        return VideoRecordDao.query(context, ownerId, "", type);
    }

    public static Cursor queryRecordsByDevice(Context context, String ownerId, String macId) {
        return queryRecordsByDevice(context, ownerId, macId, -1);
    }

    public static Cursor queryRecordsByDevice(Context context, String ownerId, String macId, int type) {
        return VideoRecordDao.query(context, ownerId, macId, type);
    }

    /** The stored record of this camera with this path, or null. */
    public static RecordVideoInfo findRecordVideo(Context context, String src, String path) {
        Cursor c = VideoRecordDao.open(context).query("records", null, "src = ? AND path = ?",
                new String[] {String.valueOf(src), String.valueOf(path)}, null, null, null);
        try {
            return c.moveToFirst() ? VideoRecordDao.read(c) : null;
        } finally {
            c.close();
        }
    }
}
