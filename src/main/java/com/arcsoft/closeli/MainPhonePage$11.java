/*
 * Reads the cameras saved for the current account from the local database in the background, and
 * shows them only while the page has none yet.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.database.CameraTable;
import com.arcsoft.closeli.utils.BaseAsyncTask;

import java.util.List;

class MainPhonePage$11 extends BaseAsyncTask<Void, Void, List<CameraInfo>> {
    final MainPhonePage page;

    MainPhonePage$11(MainPhonePage page) {
        this.page = page;
    }

    @Override
    protected List<CameraInfo> doInBackground(Void... params) {
        return CameraTable.getCameras(page.activity.getContentResolver(), page.accountId);
    }

    /** The cameras kept from the last run show until the cloud's list comes. */
    @Override
    protected void onPostExecute(List<CameraInfo> cameras) {
        // Both the list and the device manager must be empty, so a cloud list that has already
        // arrived is not overwritten by older data.
        if (page.cameraItems.isEmpty() && page.deviceManager.getCameraCount() == 0) {
            page.mergeCameraList(cameras);
            page.requestRefresh();
        }
    }
}
