package com.arcsoft.closeli.database;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.CameraInfo;

import java.util.List;

/** The app's local database: the cameras of each account as last shown, and the camera groups. */
public class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager instance;

    private DatabaseManager() {
        super(IPCamApplication.getAppContext(), "ipcam.db", null, 1);
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE camera (user TEXT, src_id TEXT, name TEXT, preview TEXT, sort_order INTEGER,"
                + " PRIMARY KEY (user, src_id))");
        db.execSQL("CREATE TABLE camera_group (group_id TEXT, src_id TEXT, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps a camera's row for the logged-in account. */
    public void save(CameraInfo camera) {
        ContentValues values = new ContentValues();
        values.put("user", AccountSession.userName);
        values.put("src_id", camera.getSrcId());
        values.put("name", camera.getName());
        values.put("preview", camera.getCachedPreview());
        values.put("sort_order", camera.getSortOrder());
        getWritableDatabase().replace("camera", null, values);
    }

    public void save(List<CameraInfo> cameras) {
        for (CameraInfo camera : cameras) {
            save(camera);
        }
    }

    @Override
    public synchronized void close() {
        super.close();
        instance = null;
    }
}
