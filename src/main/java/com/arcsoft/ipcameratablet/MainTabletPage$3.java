/*
 * Loads the camera list in doInBackground and passes it to showCameras in onPostExecute unless the
 * page was detached in the meantime.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import java.util.ArrayList;

/** Brings the grid in step with the cloud after the add-camera screens. */
class MainTabletPage$3 extends BaseAsyncTask<Void, Void, ArrayList<CameraInfo>> {
    final MainTabletPage page;

    MainTabletPage$3(MainTabletPage page) {
        this.page = page;
    }

    @Override
    protected ArrayList<CameraInfo> doInBackground(Void... params) {
        // cameraListListener must be a CameraListLoader or the cast throws; each step wraps it in
        // a new CameraListLoadTask.
        return new CameraListLoadTask((CameraListLoader) page.cameraListListener).loadCameras();
    }

    @Override
    protected void onPostExecute(ArrayList<CameraInfo> cameras) {
        // Skipping the display after a detach keeps a late result away from a page that is no
        // longer shown.
        if (!page.isDetached()) {
            new CameraListLoadTask((CameraListLoader) page.cameraListListener).showCameras(cameras);
        }
    }
}
