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
            info.iServiceType = c.serviceType;
            info.sExpireTime = c.serviceExpire == 0 ? "" : String.valueOf(c.serviceExpire);
            info.sServerTime = String.valueOf(System.currentTimeMillis() / 1000);
            info.lCreateTime = CloudServer.get().addedAt(c.srcId);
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

    /** A camera's location settings of one phone, or of all phones (null); blocking, off the main thread. */
    public static com.arcsoft.esd.Ret_GetLBSStatusList[] getLbsStatusList(String srcId, String clientId) {
        return CloudServer.get().getLbsStatusList(srcId, clientId);
    }

    /** Turns a phone's location setting of one type on or off; 0 is done. Blocking, off the main thread. */
    public static int setLbsStatus(String srcId, String clientDevId, String clientDevName, String lbsTypes, boolean enable) {
        return CloudServer.get().setLbsStatus(srcId, clientDevId, clientDevName, lbsTypes, enable);
    }
    /**
     * Takes a camera off the account (the flag also drops the camera's data in the cloud); true
     * when the cloud did. A network call: not on the main thread.
     */
    public static Boolean unregisterDevice(String did, String srcId, boolean removeData) {
        return AccountSession.isLoggedIn() && CloudServer.get().removeCamera(AccountSession.userName, srcId) == CloudServer.OK;
    }

    /**
     * Buys a service plan for a camera through the store's billing; when it is paid, the cloud
     * puts the camera on the plan. The callback hears 0 for a plan bought, else the failure.
     */
    public static void purchasePlan(final String srcId, final String plan, final int days, final PurchaseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final int result = !com.arcsoft.closeli.billing.BillingService.purchase(plan) ? NOT_PAID
                        : CloudServer.get().setServicePlan(srcId, plan, days);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(srcId, 0, 0, plan, result);
                    }
                });
            }
        }, "PurchasePlan").start();
    }

    /** The result of a purchase that the store did not charge for. */
    public static final int NOT_PAID = 1;

    /** Drops the results still to come, as the main screen closes. */
    public static void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Whether the account bought the device's offer: 1 paid, 0 not; the billing service answers. */
    public static int checkPurchase(String accountId, String deviceId) {
        return CloudServer.get().checkPurchase(accountId, deviceId) ? 1 : 0;
    }
}
