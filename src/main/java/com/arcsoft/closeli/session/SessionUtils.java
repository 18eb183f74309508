package com.arcsoft.closeli.session;

import com.closeli.ipc.stb.gzgd.R;
import com.arcsoft.closeli.utils.DialogBuilder;
import android.net.Uri;
import android.content.Intent;
import android.content.DialogInterface;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.closeli.utils.DialogBuilder;
import com.arcsoft.esd.CheckCameraRet;
import com.arcsoft.esd.CheckClientRet;
import com.arcsoft.esd.CloudServer;
import com.closeli.ipc.stb.gzgd.R;

/** The session's checks with the cloud. */
public class SessionUtils {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Asks the cloud which firmware a camera has and which it offers; null for an unknown camera. */
    public static void checkCamera(final String srcId, final CameraCheckListener listener) {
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
                for (CameraCheckListener l : checkListeners) {
                    l.onCameraCheck(srcId);
                }
            }
        });
    }

    /**
     * Offers the user a new version of the app; Update opens its download page. A forced update
     * can't be put off.
     */
    public static void promptClientUpdate(final Context context, String version, final String url, int urlType,
                                          String checksum, boolean force) {
        DialogBuilder.newBuilder(context)
                .setTitle(R.string.client_update_title)
                .setMessage(context.getString(R.string.client_update_message, version))
                .setCancelable(!force)
                .setPositiveButton(R.string.client_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                })
                .setNegativeButton(force ? null : context.getString(R.string.client_update_later), null)
                .create().show();
    }

    private static final java.util.List<CameraCheckListener> checkListeners = new java.util.concurrent.CopyOnWriteArrayList<CameraCheckListener>();
    private static boolean updateDialogShown;

    /** Hears the end of every camera's firmware check. */
    public static void addCheckListener(CameraCheckListener listener) {
        if (!checkListeners.contains(listener)) {
            checkListeners.add(listener);
        }
    }

    public static void removeCheckListener(CameraCheckListener listener) {
        checkListeners.remove(listener);
    }

    /** Whether the firmware update prompt was shown in this session. */
    public static boolean isUpdateDialogShown() {
        return updateDialogShown;
    }

    public static void setUpdateDialogShown(boolean shown) {
        updateDialogShown = shown;
    }

    /** The text of the firmware update prompt: firmware that matches the app, as the details page words it. */
    public static String getUpdateMessage(android.content.Context context) {
        return context.getString(com.closeli.ipc.stb.gzgd.R.string.update_camera_match, com.arcsoft.closeli.utils.DeviceUtils.getAppName(context));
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
                checking = false;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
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

    /**
     * A new version of the app must be installed: a prompt that only the update closes opens the
     * download address (its type, checksum and version are the store's).
     */
    public static void forceUpdate(final Activity activity, String version, final String url, int urlType,
                                   String checksum, boolean force) {
        DialogBuilder.newBuilder(activity).setMessage(activity.getString(R.string.upgrade) + " " + version)
                .setCancelable(!force)
                .setPositiveButton(R.string.upgrade, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                }).show();
    }
}
