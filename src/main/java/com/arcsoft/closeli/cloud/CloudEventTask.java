/*
 * Looks up, off the main thread, which cloud section of a camera covers a moment, and returns that
 * section's start to a CloudEventTaskCallBack on the main thread.
 */
package com.arcsoft.closeli.cloud;

import android.os.AsyncTask;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.esd.CloudServer;

import java.util.List;

/** Finds the start of the camera's recording at a time in the cloud. */
public class CloudEventTask extends AsyncTask<Void, Void, Long> {
    private final CameraInfo camera;
    private final long time;
    private final CloudEventTaskCallBack callback;

    public CloudEventTask(CameraInfo camera, long time, CloudEventTaskCallBack callback) {
        this.camera = camera;
        this.time = time;
        this.callback = callback;
    }

    @Override
    protected Long doInBackground(Void... params) {
        List<CloudServer.Section> at = CloudServer.get().getSections(camera.getSrcId(), time, time + 1);
        // A null or empty list means nothing covers the moment and becomes onFailed with no
        // refresh and code 0; of several sections only the first counts.
        return at == null || at.isEmpty() ? null : at.get(0).start;
    }

    @Override
    protected void onPostExecute(Long start) {
        if (start != null) {
            callback.onSuccess(start);
        } else {
            callback.onFailed(false, 0);
        }
    }
}
