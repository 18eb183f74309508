package com.arcsoft.closeli.purchase;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.account.AccountSession;
import com.arcsoft.esd.CloudServer;
import com.arcsoft.esd.DeviceInfo;

import java.util.LinkedHashMap;

/** The account's cameras as the cloud's service lists them, and commands sent through that service. */
public class PurchaseManager {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** The logged-in account's cameras by id, fetched from the cloud; null without a session. */
    public static LinkedHashMap<String, DeviceInfo> getDeviceList(boolean refresh) {
        if (!AccountSession.isLoggedIn()) {
            return null;
        }
        LinkedHashMap<String, DeviceInfo> list = new LinkedHashMap<String, DeviceInfo>();
        for (CloudServer.Camera c : CloudServer.get().getCameras(AccountSession.userName)) {
            DeviceInfo info = new DeviceInfo();
            info.sDeviceID = c.srcId;
            info.sDeviceName = c.name;
            info.sDid = c.did;
            info.sComment = c.comment;
            info.iServiceID = c.serviceId;
            info.sServiceName = c.serviceName;
            info.iStatus = c.isOnline() ? 1 : 0;
            info.sModel = c.model;
            info.sTimeZone = c.timeZone;
            list.put(c.srcId, info);
        }
        return list;
    }

    public static void sendCommand(final String srcId, final int command, final int subtype, final Object value,
                                   final PurchaseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = CloudServer.get().relay(srcId, command, subtype, value);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(srcId, command, subtype, value, result);
                    }
                });
            }
        }, "PurchaseCommand").start();
    }

    /** Whether the account bought the device's offer: 1 paid, 0 not; the billing service answers. */
    public static int checkPurchase(String accountId, String deviceId) {
        return CloudServer.get().checkPurchase(accountId, deviceId) ? 1 : 0;
    }
}
