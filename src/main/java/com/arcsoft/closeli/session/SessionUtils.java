package com.arcsoft.closeli.session;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;
import com.arcsoft.esd.CheckClientRet;
import com.arcsoft.esd.CloudServer;

/** The session's checks with the cloud. */
public class SessionUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Asks the cloud which firmware a camera has and which it offers; null for an unknown camera. */
    public static void checkCamera(String srcId, final CameraCheckListener listener) {
        CloudServer.Camera camera = CloudServer.get().findCamera(srcId);
        final CheckCameraRet ret = camera == null ? null : new CheckCameraRet();
        if (ret != null) {
            ret.sSrcId = camera.srcId;
            ret.sCurrentVersion = camera.firmware;
            ret.sLatestVersion = CloudServer.get().latestFirmware;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onChecked(ret);
            }
        });
    }

    // The main page's update checks: the app's version and the cameras' firmware.
    /** Set once the app's version was checked in this run. */
    public static boolean clientUpdateChecked;
    private static boolean updating, dialogShowing;
    private static volatile boolean checking;

    /** Whether a camera's firmware update is running. */
    public static boolean isUpdating() {
        return updating;
    }

    public static void setUpdating(boolean isUpdating) {
        updating = isUpdating;
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    public static void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    /** Alerts wait while a camera updates its firmware. */
    public static boolean isNotificationBlocked() {
        return updating;
    }

    public static CharSequence getUpdateTip(android.content.Context context) {
        return context.getString(com.closeli.ipc.stb.gzgd.R.string.update_camera_tip);
    }

    /** Checks the firmware of the cameras; each answer reaches the listener. */
    public static void checkCameras(java.util.List<String> srcIds, CameraCheckListener listener, boolean showErr,
                                    boolean sendPush) {
        for (String srcId : srcIds) {
            checkCamera(srcId, listener);
        }
    }

    /** A camera new to the list: its firmware check answers the listener too. */
    public static void registerCallback(String srcId, CameraCheckListener listener) {
        checkCamera(srcId, listener);
    }

    /** Asks the cloud for the newest version of the app, given the account's cameras. */
    public static void checkClientVersion(String version, String[] srcIds, final ClientCheckCallback callback) {
        clientUpdateChecked = true;
        checking = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final com.arcsoft.esd.CheckClientRet[] results = CloudServer.get().checkClient();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        checking = false;
                        callback.onResult(results);
                    }
                });
            }
        }, "CheckClient").start();
    }

    /** Whether the app's version check is under way. */
    public static boolean isChecking() {
        return checking;
    }

    public static String getUpdateMessage(android.content.Context context) {
        return context.getString(com.closeli.ipc.stb.gzgd.R.string.update_camera_message);
    }

    /** Offers the user the new app: the page of its URL opens. */
    public static void promptClientUpdate(android.content.Context context, String version, String url, int urlType,
                                          String checksum, boolean force) {
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
