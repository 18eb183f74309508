/*
 * Deletes a camera's cloud sections in a range off the main thread and reports to a
 * CloudRecordTaskCallBack on the main thread. A camera that CloudServer does not find yields 0
 * with nothing removed; otherwise removeSections' count is the result. A positive count gives
 * onSuccess with an empty list and the range; zero or less gives onFailed with that value.
 */
package com.arcsoft.closeli.cloud;

import android.os.AsyncTask;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.homelink.entity.RecordVideoInfo;

import java.util.ArrayList;

/** Deletes a camera's recordings in a range from the cloud. */
public class RemoveResult extends AsyncTask<Void, Void, Integer> {
    private final CameraInfo camera;
    private final long from;
    private final long to;
    private final CloudRecordTaskCallBack callback;

    public RemoveResult(CameraInfo camera, long from, long to, CloudRecordTaskCallBack callback) {
        this.camera = camera;
        this.from = from;
        this.to = to;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return CloudServer.get().findCamera(camera.getSrcId()) == null ? 0
                : CloudServer.get().removeSections(camera.getSrcId(), from, to);
    }

    @Override
    protected void onPostExecute(Integer removed) {
        if (removed > 0) {
            callback.onSuccess(new ArrayList<RecordVideoInfo>(), from, to);
        } else {
            callback.onFailed(false, removed);
        }
    }
}
