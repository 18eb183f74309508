package com.arcsoft.closeli.storage;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.DatabaseManager;

/** Keeps a camera's changed state in the local database. */
public class CameraStore {
    public static void save(Context context, CameraInfo camera) {
        DatabaseManager.getInstance().save(camera);
    }
}
