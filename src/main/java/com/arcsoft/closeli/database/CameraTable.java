package com.arcsoft.closeli.database;

import android.content.ContentResolver;
import android.database.Cursor;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/** The rows of the local camera table, per account. */
public class CameraTable {
    public static List<CameraInfo> getCameras(ContentResolver resolver, String user) {
        List<CameraInfo> cameras = new ArrayList<CameraInfo>();
        Cursor c = DatabaseManager.getInstance().getReadableDatabase().rawQuery(
                "SELECT src_id, name, preview, sort_order FROM camera WHERE user = ? ORDER BY sort_order",
                new String[]{String.valueOf(user)});
        try {
            while (c.moveToNext()) {
                CameraInfo camera = new CameraInfo(c.getString(0), c.getString(1));
                camera.setCachedPreview(c.getString(2));
                camera.setSortOrder(c.getInt(3));
                cameras.add(camera);
            }
        } finally {
            c.close();
        }
        return cameras;
    }

    public static void deleteCamera(ContentResolver resolver, String user, String srcId) {
        DatabaseManager.getInstance().getWritableDatabase().delete("camera", "user = ? AND src_id = ?",
                new String[]{String.valueOf(user), srcId});
    }
}
