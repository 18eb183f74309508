/*
 * Loads the camera list and publishes it to the page. The background step reloads the page's
 * camera manager and, when group filtering is on, narrows the list to the stored group id. The
 * result step pushes the list into the page, marks offline cameras, then refreshes previews,
 * checks for client updates, redraws and saves the manager's cameras.
 */
package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The loader is only used to reach its page, whose manager, preferences and flags both steps
 * touch.
 */
class CameraListLoadTask extends BaseAsyncTask {
    final CameraListLoader loader;

    CameraListLoadTask(CameraListLoader loader) {
        this.loader = loader;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadCameras();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result from doInBackground is the list built by loadCameras, so this cast holds.
        showCameras((ArrayList) result);
    }

    protected ArrayList<CameraInfo> loadCameras(Void... params) {
        // Reloading first makes getCameras return fresh data instead of the previous list.
        this.loader.page.cameraManager.reload();
        ArrayList<CameraInfo> list = this.loader.page.cameraManager.getCameras();
        if (AppConfig.groupFilterEnabled) {
            PreferenceStore gInfoStore = PreferenceStore.getInstance(this.loader.page.getContext().getApplicationContext(), "GeneralInfo");
            ArrayList<CameraInfo> filterCamerasByAccount = (ArrayList<CameraInfo>) this.loader.page.filterCamerasByAccount(gInfoStore.getString("GroupId", ""), list);
            // If filtering yields null or an empty list, the full list is returned, so a group id
            // that matches nothing still shows every camera.
            return (filterCamerasByAccount == null || filterCamerasByAccount.size() <= 0) ? list : filterCamerasByAccount;
        }
        return list;
    }

    protected void showCameras(ArrayList<CameraInfo> list) {
        // A null list or a page that is no longer attached skips every update below.
        if (list != null && !this.loader.page.isDetached()) {
            this.loader.page.updateCameraList(list);
            ArrayList<String> srcIds = new ArrayList();
            Iterator<CameraInfo> itr = list.iterator();
            while (itr.hasNext()) {
                CameraInfo cameraInfo = itr.next();
                srcIds.add(cameraInfo.getSrcId());
                if (!ConnectionMonitor.isOnline(cameraInfo.getSrcId())) {
                    cameraInfo.setOffline(true);
                    // Each offline camera with a last name overwrites the stored value while an
                    // add is pending, so the last such camera in list order wins.
                    if (this.loader.page.pendingAddCamera && !TextUtils.isEmpty(cameraInfo.getLastName())) {
                        PreferenceStore gInfoStore = PreferenceStore.getInstance(this.loader.page.activity, "GeneralInfo");
                        gInfoStore.put("com.closeli.ipc.stb.gzgd.LASTNNAME", cameraInfo.getLastName());
                        gInfoStore.commit();
                    }
                }
            }
            this.loader.page.refreshPreviewTasks(true, false);
            this.loader.page.checkClientUpdate();
            this.loader.page.updatePreviewTask(0, 0);
            this.loader.page.scheduleRedraw();
            // What gets saved is the manager's full list, not the possibly filtered list shown on
            // the page.
            this.loader.page.databaseHelper.save(this.loader.page.cameraManager.getCameras());
        }
    }
}
