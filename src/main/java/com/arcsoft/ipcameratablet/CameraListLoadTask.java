package com.arcsoft.ipcameratablet;

import android.text.TextUtils;

import com.arcsoft.closeli.AppConfig;
import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.closeli.utils.PreferenceStore;

import java.util.ArrayList;
import java.util.Iterator;

class CameraListLoadTask extends BaseAsyncTask {
    final CameraListLoader loader;

    CameraListLoadTask(CameraListLoader loader) {
        this.loader = loader;
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadCameras((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showCameras((ArrayList) result);
    }

    protected ArrayList<CameraInfo> loadCameras(Void... params) {
        this.loader.page.cameraManager.reloadCameras();
        ArrayList<CameraInfo> list = this.loader.page.cameraManager.getCameraList();
        MainTabletPage.cacheStreams(this.loader.page, list);
        if (AppConfig.groupFilterEnabled) {
            PreferenceStore gInfoStore = PreferenceStore.open(this.loader.page.getContext().getApplicationContext(), "GeneralInfo");
            ArrayList<CameraInfo> filterCamerasByAccount = MainTabletPage.filterCamerasByAccount(this.loader.page, gInfoStore.getString("GroupId", ""), list);
            return (filterCamerasByAccount == null || filterCamerasByAccount.size() <= 0) ? list : filterCamerasByAccount;
        }
        return list;
    }

    protected void showCameras(ArrayList<CameraInfo> list) {
        if (list != null && !this.loader.page.isDetached()) {
            MainTabletPage.updateCameraList(this.loader.page, list);
            ArrayList<String> srcIds = new ArrayList();
            Iterator<CameraInfo> itr = list.iterator();
            while (itr.hasNext()) {
                CameraInfo cameraInfo = (CameraInfo) itr.next();
                srcIds.add(cameraInfo.getSrcId());
                if (!ConnectionMonitor.isDeviceOnline(cameraInfo.getSrcId())) {
                    cameraInfo.setOffline(true);
                    if (this.loader.page.pendingAddCamera && !TextUtils.isEmpty(cameraInfo.getLastName())) {
                        PreferenceStore gInfoStore = PreferenceStore.open(this.loader.page.activity, "GeneralInfo");
                        gInfoStore.putString("com.closeli.ipc.stb.gzgd.LASTNNAME", cameraInfo.getLastName());
                        gInfoStore.commit();
                    }
                }
            }
            MainTabletPage.refreshPreviewTasks(this.loader.page, true, false);
            this.loader.page.checkFirmwareUpdates();
            MainTabletPage.updatePreviewTask(this.loader.page, 0, 0);
            this.loader.page.scheduleRedraw();
            this.loader.page.databaseHelper.updateCameras(this.loader.page.cameraManager.getCameraList());
        }
    }
}
