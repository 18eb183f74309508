/*
 * Reloads the camera list from the cloud on a background thread. Then, on the UI thread, it merges
 * the list into the page, refreshes the view, checks for a client update and stores the list in
 * the database.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.List;

class MainPhonePage$10 extends BaseAsyncTask<Void, Void, List<CameraInfo>> {
    final MainPhonePage page;

    MainPhonePage$10(MainPhonePage page) {
        this.page = page;
    }

    /** Reloads the list from the cloud, in the order the user sorted it. */
    @Override
    protected List<CameraInfo> doInBackground(Void... params) {
        page.deviceManager.reload();
        List<CameraInfo> cameras = page.deviceManager.getCameras();
        page.syncWithDbCameras(cameras);
        return cameras;
    }

    @Override
    protected void onPostExecute(List<CameraInfo> cameras) {
        // A page that is shutting down gets no further updates from this result.
        if (page.finishing) {
            return;
        }
        page.mergeCameraList(cameras);
        page.requestRefresh();
        page.checkClientUpdate();
        page.cameraDatabase.save(cameras);
    }
}
