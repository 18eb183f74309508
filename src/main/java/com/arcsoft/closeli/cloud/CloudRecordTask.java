/*
 * Runs one of two cloud jobs off the main thread, chosen by the constructor used: with a
 * CloudRecordCallback it saves from..to as a clip, otherwise it lists the camera's recordings in
 * that range with the session's cloud token. onPostExecute hands the integer code back to
 * whichever callback was set.
 */
package com.arcsoft.closeli.cloud;

import android.app.Activity;
import android.os.AsyncTask;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.homelink.entity.RecordVideoInfo;
import com.arcsoft.homelink.recordsync.VideoRecordTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the cloud for a camera's recordings in a range (the timeline manager's share and save),
 * or saves the range as a clip (the save button).
 */
public class CloudRecordTask extends AsyncTask<Void, Void, Integer> {
    private final CameraInfo camera;
    private final long from;
    private final long to;
    private final CloudRecordTaskCallBack listCallback;
    private final CloudRecordCallback clipCallback;
    /**
     * Filled in doInBackground and read in onPostExecute; AsyncTask runs them in that order, so
     * the list is complete before onSuccess sees it.
     */
    private final List<RecordVideoInfo> records = new ArrayList<RecordVideoInfo>();

    public CloudRecordTask(Activity activity, CameraInfo camera, long from, long to, boolean list,
                           CloudRecordTaskCallBack callback) {
        this.camera = camera;
        this.from = from;
        this.to = to;
        this.listCallback = callback;
        this.clipCallback = null;
    }

    public CloudRecordTask(Activity activity, CameraInfo camera, long from, long to, CloudRecordCallback callback) {
        this.camera = camera;
        this.from = from;
        this.to = to;
        this.listCallback = null;
        this.clipCallback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (clipCallback != null) {
            return CloudServer.get().saveClip(camera.getSrcId(), from, to);
        }
        List<CloudServer.Recording> list = CloudServer.get().getRecordings(AccountSession.getCloudToken(), camera.getSrcId(), from, to);
        // A null answer is reported as code 0, which the list callback reads as no connection.
        if (list == null) {
            return 0;
        }
        records.addAll(VideoRecordTask.toRecords(list));
        return CloudServer.OK;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (clipCallback != null) {
            // The clip callback hears every outcome; ok is true only for CloudServer.OK, and the
            // range's start is the clip's only time.
            clipCallback.onResult(this, result == CloudServer.OK, result, new long[]{from});
        } else if (result == CloudServer.OK) {
            listCallback.onSuccess(records, from, to);
        } else {
            listCallback.onFailed(false, result);
        }
    }
}
