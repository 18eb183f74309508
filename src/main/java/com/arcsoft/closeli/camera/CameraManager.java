package com.arcsoft.closeli.camera;

import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.closeli.purchase.PurchaseManager;
import com.arcsoft.esd.DeviceInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The logged-in account's cameras as the cloud lists them: one CameraInfo per camera, kept across reloads. */
public class CameraManager {
    private static CameraManager instance;
    private final ArrayList<CameraInfo> cameras = new ArrayList<CameraInfo>();

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /** Forgets the cameras, as on logout. */
    public static synchronized void release() {
        instance = null;
    }

    public synchronized ArrayList<CameraInfo> getCameras() {
        return new ArrayList<CameraInfo>(cameras);
    }

    public synchronized int getCameraCount() {
        return cameras.size();
    }

    /** The camera with this id (any case), or null. */
    public synchronized CameraInfo getCamera(String srcId) {
        for (CameraInfo c : cameras) {
            if (c.getSrcId().equalsIgnoreCase(srcId)) {
                return c;
            }
        }
        return null;
    }

    /** Adds a camera, or puts it in the place of the one with its id. */
    public synchronized void add(CameraInfo camera) {
        CameraInfo old = getCamera(camera.getSrcId());
        if (old == null) {
            cameras.add(camera);
        } else {
            cameras.set(cameras.indexOf(old), camera);
        }
    }

    /** Fetches the account's camera list from the cloud again (a network call: not on the main thread). */
    public void reload() {
        LinkedHashMap<String, DeviceInfo> list = PurchaseManager.getDeviceList(true);
        if (list == null) {
            return;
        }
        ArrayList<CameraInfo> fresh = new ArrayList<CameraInfo>();
        for (DeviceInfo d : list.values()) {
            CameraInfo c = getCamera(d.sDeviceID);
            if (c == null) {
                c = new CameraInfo(d.sDeviceID, d.sDeviceName);
            }
            c.setName(d.sDeviceName);
            c.setDeviceId(d.sDid);
            c.setOnline(d.iStatus == 1);
            c.setService(d.iServiceType, d.sExpireTime, d.sServerTime);
            c.setCreateTime(d.lCreateTime);
            c.setModel(d.sModel);
            c.setTimeZone(d.sTimeZone);
            c.setServiceId(d.iServiceID);
            c.setFaceServiceRequired(d.iServiceID == 0);
            fresh.add(c);
        }
        synchronized (this) {
            cameras.clear();
            cameras.addAll(fresh);
        }
    }

    /** A HemuPro camera of the account by its id; they are in the same list here. */
    public CameraInfo getHemuProCamera(String srcId) {
        return getCamera(srcId);
    }


    /** The account's cameras as the local database kept them. */
    public java.util.List<CameraInfo> getLocalCameras(android.content.Context context, String accountId) {
        return com.arcsoft.closeli.database.CameraTable.getCameras(context.getContentResolver(), accountId);
    }

    /** How firmware updates are offered: 1 when a required update cannot be put off. */
    public int getUpdatePolicy() {
        return 1;
    }
}
