/*
 * Reads, and deletes, the cameras saved for one account in the table that DatabaseManager creates
 * and fills. Rows come back as CameraInfo objects sorted by CameraOrderComparator.
 */
package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.database.Cursor;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/** The cameras of an account as the local database keeps them, in their sort order. */
public class CameraTable {
    public static List<CameraInfo> getCameras(ContentResolver resolver, String accountId) {
        List<CameraInfo> cameras = new ArrayList<CameraInfo>();
        // String.valueOf turns a null accountId into the text "null", so a null id matches only
        // rows saved under that literal text.
        Cursor c = DatabaseManager.getInstance().getReadableDatabase().query("cameras",
                new String[]{"srcid", "name", "online", "sortorder", "sorttime", "createtime", "timezone"},
                "account = ?", new String[]{String.valueOf(accountId)}, null, null, null);
        try {
            while (c.moveToNext()) {
                // The column indexes 0–6 follow the order of the projection above, so adding or
                // moving a column means changing these indexes too.
                CameraInfo camera = new CameraInfo(c.getString(0), c.getString(1));
                // DatabaseManager.save writes 1 or 0; any other stored value reads as offline.
                camera.setOnline(c.getInt(2) == 1);
                camera.setSortOrder(c.getInt(3));
                camera.setSortTime(c.getLong(4));
                camera.setCreateTime(c.getLong(5));
                camera.setTimeZone(c.getString(6));
                cameras.add(camera);
            }
        } finally {
            // Closed in finally so the cursor is released even if building a CameraInfo throws.
            c.close();
        }
        // The query has no ORDER BY; order comes from this in-memory sort, by sort order and then
        // sort time. Collections.sort is stable, so equal cameras keep the order the query
        // returned.
        java.util.Collections.sort(cameras, new CameraOrderComparator());
        return cameras;
    }

    public static void deleteCamera(ContentResolver resolver, String accountId, String srcId) {
        // Matches at most one row, since (account, srcid) is the table's primary key; no match
        // deletes nothing without error.
        DatabaseManager.getInstance().getWritableDatabase().delete("cameras", "account = ? AND srcid = ?",
                new String[]{String.valueOf(accountId), String.valueOf(srcId)});
    }

    public static void deleteAll(ContentResolver resolver, String accountId) {
        DatabaseManager.getInstance().getWritableDatabase().delete("cameras", "account = ?",
                new String[]{String.valueOf(accountId)});
    }
}
