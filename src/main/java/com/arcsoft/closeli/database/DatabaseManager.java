/*
 * A single SQLiteOpenHelper for the file ipcam.db at version 1; onCreate builds the cameras and
 * camera_groups tables. save writes camera rows under the logged-in account, and CameraTable and
 * GroupTable read them through getInstance.
 */
package com.arcsoft.closeli.database;

import com.arcsoft.closeli.camera.CameraManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.CameraInfo;

import java.util.List;

/** The app's local database: the account's camera list as last loaded, and the camera groups. */
public class DatabaseManager extends SQLiteOpenHelper {
    private static DatabaseManager instance;
    private final Context context;

    private DatabaseManager(Context context) {
        super(context, "ipcam.db", null, 1);
        this.context = context;
    }

    /** The database of the running application. */
    public static synchronized DatabaseManager getInstance() {
        // Compares context objects by identity: a different application context object gets a new
        // helper, replacing the cached one.
        if (instance == null || instance.context != IPCamApplication.getAppContext()) {
            instance = new DatabaseManager(IPCamApplication.getAppContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The (account, srcid) key is what lets CONFLICT_REPLACE in save overwrite a camera's row
        // rather than add a second one.
        db.execSQL("CREATE TABLE cameras (account TEXT, srcid TEXT, name TEXT, online INTEGER, sortorder INTEGER,"
                + " sorttime INTEGER, createtime INTEGER, timezone TEXT, PRIMARY KEY (account, srcid))");
        // No key here, so the same group and camera pair can be stored more than once.
        db.execSQL("CREATE TABLE camera_groups (groupid TEXT, srcid TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Keeps a camera of the logged-in account as it is now. */
    public synchronized void save(CameraInfo camera) {
        ContentValues values = new ContentValues();
        // The account is read from AccountSession at call time, so the row lands under whoever is
        // logged in then; CameraTable finds it only when queried with that same name.
        values.put("account", AccountSession.userName);
        values.put("srcid", camera.getSrcId());
        values.put("name", camera.getName());
        values.put("online", camera.isOnline() ? 1 : 0);
        values.put("sortorder", camera.getSortOrder());
        values.put("sorttime", camera.getSortTime());
        values.put("createtime", camera.getCreateTime());
        values.put("timezone", camera.getTimeZone());
        getWritableDatabase().insertWithOnConflict("cameras", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Each camera goes through its own insert, so a failure part way leaves the earlier cameras
     * already saved.
     */
    public synchronized void save(List<CameraInfo> cameras) {
        for (CameraInfo camera : cameras) {
            save(camera);
        }
    }


    /** Keeps the camera's changed data (a new video format) as the app's camera. */
    public void updateCamera(CameraInfo camera) {
        // Writes nothing to this database; the camera is only passed to CameraManager.
        CameraManager.getInstance().add(camera);
    }
}
