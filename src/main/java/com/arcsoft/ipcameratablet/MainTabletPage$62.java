/*
 * Loads the account's cameras from the cloud on a worker thread. Back on the main thread, it adds
 * the stored state to them and shows them, or it shows the load-failed dialog.
 */
package com.arcsoft.ipcameratablet;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import java.util.ArrayList;

/** The account's cameras from the cloud; without a session the load fails and may be tried again. */
class MainTabletPage$62 extends BaseAsyncTask<Void, Void, ArrayList<CameraInfo>> {
    final MainTabletPage page;

    MainTabletPage$62(MainTabletPage page) {
        this.page = page;
    }

    @Override
    protected ArrayList<CameraInfo> doInBackground(Void... params) {
        if (!AccountSession.isLoggedIn()) {
            // A null result stands for failure; onPostExecute turns it into the load-failed
            // dialog.
            return null;
        }
        return new CameraListLoadTask((CameraListLoader) page.cameraListListener).loadCameras();
    }

    @Override
    protected void onPostExecute(ArrayList<CameraInfo> cameras) {
        if (page.isDetached()) {
            // A detached page is left alone, and that includes its loading message.
            return;
        }
        // The loading message closes on success and on failure alike.
        page.dismissLoading();
        if (cameras == null) {
            page.showLoadFailedDialog();
            return;
        }
        // Stored state is applied before the cameras are shown, so the grid draws them with it.
        page.applyDbCameraState(cameras);
        new CameraListLoadTask((CameraListLoader) page.cameraListListener).showCameras(cameras);
        page.showPrompts(cameras);
    }
}
