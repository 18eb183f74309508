/*
 * Re-reads the account's cameras off the UI thread and saves them in the local database. It then
 * merges them into the main page's list and asks for a redraw.
 */
package com.arcsoft.closeli;

import android.app.Activity;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.List;

/** After a camera was added: the cloud's list again, kept in the local database. */
class CameraSyncTask extends BaseAsyncTask<Void, Void, List<CameraInfo>> {
    final MainPhonePage page;
    final Activity activity;

    CameraSyncTask(MainPhonePage page, Activity activity) {
        this.page = page;
        this.activity = activity;
    }

    @Override
    protected List<CameraInfo> doInBackground(Void... params) {
        // reload comes before getCameras, so the list read and saved is the fresh one.
        page.deviceManager.reload();
        List<CameraInfo> cameras = page.deviceManager.getCameras();
        page.cameraDatabase.save(cameras);
        return cameras;
    }

    @Override
    protected void onPostExecute(List<CameraInfo> cameras) {
        page.mergeCameraList(cameras);
        page.requestRefresh();
    }
}
