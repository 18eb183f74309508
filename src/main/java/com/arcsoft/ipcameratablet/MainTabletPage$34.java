/*
 * Calls cameraManager.reload in doInBackground and page.scheduleRedraw in onPostExecute, so the
 * redraw always follows a finished reload.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;

/** Reads a camera's state from the cloud again, then redraws its tile. */
class MainTabletPage$34 extends BaseAsyncTask<Void, Void, Void> {
    final MainTabletPage page;
    final CameraInfo camera;

    MainTabletPage$34(MainTabletPage page, CameraInfo camera) {
        this.page = page;
        this.camera = camera;
    }

    @Override
    protected Void doInBackground(Void... params) {
        page.cameraManager.reload();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        page.scheduleRedraw();
    }
}
