package com.arcsoft.homelink.database;

import com.arcsoft.closeli.download.DownloadService;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.AccountBean;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.util.List;

/**
 * The local store of synced recordings: one row per clip of a camera (mac = the camera's id) or of
 * the account's favorites (mac = ""), for the logged-in owner.
 */
public class VideoRecordDao extends SQLiteOpenHelper {
    static final String TABLE = "records";
    private static VideoRecordDao instance;
    private static Context instanceContext;

    private VideoRecordDao(Context context) {
        super(context, "records.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, mac TEXT,"
                + " item_id INTEGER, type INTEGER, title TEXT, path TEXT, src TEXT, download_server TEXT,"
                + " start_time INTEGER, duration INTEGER, status INTEGER, progress INTEGER, sync_ts INTEGER,"
                + " UNIQUE (owner, mac, item_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static synchronized SQLiteDatabase open(Context context) {
        if (instance == null || instanceContext != context.getApplicationContext()) {
            if (instance != null) {
                instance.close();
            }
            instanceContext = context.getApplicationContext();
            instance = new VideoRecordDao(instanceContext);
        }
        return instance.getWritableDatabase();
    }

    static String owner() {
        AccountBean account = AccountSession.getCurrent();
        return account == null ? "" : account.getUsername();
    }

    /**
     * Stores the records of one sync of the device, stamped with the sync's time; a record already
     * stored is updated in place. True when one of them was not stored before.
     */
    public static boolean insertRecords(Context context, String deviceId, List records, long timeStamp) {
        SQLiteDatabase db = open(context);
        boolean added = false;
        db.beginTransaction();
        try {
            for (Object o : records) {
                RecordVideoInfo r = (RecordVideoInfo) o;
                ContentValues v = new ContentValues();
                v.put("owner", owner());
                v.put("mac", deviceId);
                v.put("item_id", r.getItemId());
                v.put("type", r.getType());
                v.put("title", r.getTitle());
                v.put("path", r.getPath());
                v.put("src", r.getSrc());
                v.put("download_server", r.getDownloadServer());
                v.put("start_time", r.getStartTime());
                v.put("duration", r.getDuration());
                v.put("status", r.getStatus());
                v.put("progress", r.getProgress());
                v.put("sync_ts", timeStamp);
                if (db.update(TABLE, v, "owner = ? AND mac = ? AND item_id = ?",
                        new String[] {owner(), deviceId, String.valueOf(r.getItemId())}) == 0) {
                    db.insert(TABLE, null, v);
                    added = true;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return added;
    }

    /** Deletes the device's clips that the sync of this time no longer brought. */
    public static int deleteNoExistsVideos(Context context, String deviceId, long timeStamp) {
        return open(context).delete(TABLE, "owner = ? AND mac = ? AND sync_ts != ? AND type != 4",
                new String[] {owner(), deviceId, String.valueOf(timeStamp)});
    }

    /** Deletes the device's photos (type 4) that the sync of this time no longer brought. */
    public static int deleteNoExistsPhotos(Context context, String deviceId, long timeStamp) {
        return open(context).delete(TABLE, "owner = ? AND mac = ? AND sync_ts != ? AND type = 4",
                new String[] {owner(), deviceId, String.valueOf(timeStamp)});
    }

    /** The rows of the owner's device (mac), of one type or all (-1), newest first. */
    public static Cursor query(Context context, String ownerId, String mac, int type) {
        return open(context).query(TABLE, null, "owner = ? AND mac = ? AND (CAST(? AS INTEGER) = -1 OR type = ?)",
                new String[] {ownerId, mac, String.valueOf(type), String.valueOf(type)}, null, null, "start_time DESC");
    }

    /** The record that a row of query() holds. */
    public static RecordVideoInfo read(Cursor c) {
        RecordVideoInfo r = new RecordVideoInfo();
        r.setItemId(c.getLong(c.getColumnIndexOrThrow("item_id")));
        r.setType(c.getInt(c.getColumnIndexOrThrow("type")));
        r.setTitle(c.getString(c.getColumnIndexOrThrow("title")));
        r.setPath(c.getString(c.getColumnIndexOrThrow("path")));
        r.setSrc(c.getString(c.getColumnIndexOrThrow("src")));
        r.setDownloadServer(c.getString(c.getColumnIndexOrThrow("download_server")));
        r.setStartTime(c.getLong(c.getColumnIndexOrThrow("start_time")));
        r.setDuration(c.getLong(c.getColumnIndexOrThrow("duration")));
        r.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
        r.setProgress(c.getInt(c.getColumnIndexOrThrow("progress")));
        return r;
    }

    /** The stream address of a stored record; the token signs it in. */
    public static String getPlayUrl(String token, RecordVideoInfo record, boolean signed) {
        return record == null ? null : getCloudPlayUrl(token, record.getDownloadServer(), record.getItemId(), signed);
    }

    /** The stream address of a cloud item on its download server. */
    public static String getCloudPlayUrl(String token, String server, long itemId, boolean signed) {
        return "https://" + server + "/record/" + itemId + ".mp4" + (signed ? "?token=" + token : "");
    }

    /** The download address of a record, for the account's session. */
    public static String getDownloadUrl(AccountBean account, RecordVideoInfo record, boolean signed) {
        return record == null ? null
                : getCloudPlayUrl(account == null ? null : account.getCloudToken(), record.getDownloadServer(), record.getItemId(), signed);
    }

    /** A download of the record: its address (source), or the file that the downloads keep of it, where the list finds it. */
    public static String getFilePath(AccountBean account, RecordVideoInfo record, boolean source) {
        String url = getDownloadUrl(account, record, true);
        return source ? url : DownloadService.getFile(url).getPath();
    }
}
