/*
 * Reads the user's cameras from the local camera table off the main thread and puts them in the
 * grid when it is done.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraTable;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import java.util.List;

/** The cameras as the local database last kept them, shown until the cloud answers. */
class MainTabletPage$61 extends BaseAsyncTask<Void, Void, List<CameraInfo>> {
    final MainTabletPage page;

    MainTabletPage$61(MainTabletPage page) {
        this.page = page;
    }

    @Override
    protected List<CameraInfo> doInBackground(Void... params) {
        return CameraTable.getCameras(page.activity.getContentResolver(), page.username);
    }

    @Override
    protected void onPostExecute(List<CameraInfo> cameras) {
        // The stored list is used only if the page is still attached, the grid has no cameras yet
        // and the table held some, so a grid that already has cameras keeps them.
        if (!page.isDetached() && page.cameraItems.isEmpty() && !cameras.isEmpty()) {
            page.updateCameraList(cameras);
            page.scheduleRedraw();
        }
    }
}
