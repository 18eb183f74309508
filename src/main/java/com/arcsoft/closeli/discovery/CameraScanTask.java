package com.arcsoft.closeli.discovery;

import android.text.TextUtils;

import com.arcsoft.closeli.connection.ConnectionMonitor;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.closeli.utils.BaseAsyncTask;
import com.arcsoft.esd.DeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * While the setup wizard waits, notes the account's cameras, then watches the account's camera
 * list until a camera that was not there shows up; the wizard then knows the new camera's id and
 * name, and checks it once it is online.
 */
class CameraScanTask extends BaseAsyncTask<Void, Void, DeviceInfo> {
    final SetUpHorizontalPage owner;

    CameraScanTask(SetUpHorizontalPage owner) {
        this.owner = owner;
    }

    @Override
    protected DeviceInfo doInBackground(Void... params) {
        LinkedHashMap<String, DeviceInfo> before = PurchaseManager.getDeviceList(true);
        ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();
        if (before != null) {
            for (DeviceInfo d : before.values()) {
                cameras.add(new CameraInfo(d.sDeviceID, d.sDeviceName));
            }
        }
        owner.scanCameras = cameras;
        while (!isCancelled()) {
            LinkedHashMap<String, DeviceInfo> now = PurchaseManager.getDeviceList(true);
            for (DeviceInfo d : now == null ? new ArrayList<DeviceInfo>() : now.values()) {
                if (before == null || !before.containsKey(d.sDeviceID)) {
                    return d;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(DeviceInfo camera) {
        if (camera == null || owner.finished) {
            return;
        }
        owner.deviceName = camera.sDeviceName;
        if (TextUtils.isEmpty(owner.deviceId)) {
            owner.deviceId = camera.sDeviceID;
        }
        if (ConnectionMonitor.isOnline(owner.deviceId)) {
            owner.handler.removeMessages(4);
            owner.requestCameraCheck();
        }
    }
}
