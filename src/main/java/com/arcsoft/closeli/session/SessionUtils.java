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

    private static volatile boolean checking;
    private static volatile boolean dialogShowing;

    /**
     * Asks the cloud for the newest app for this version and the cameras of the account; the
     * answer has one entry per camera id.
     */
    public static void checkClientVersion(final String version, final String[] srcIds, final ClientCheckCallback callback) {
        checking = true;
        final CheckClientRet[] results = CloudServer.get().checkClient(version, srcIds);
        handler.post(new Runnable() {
            @Override
            public void run() {
                checking = false;
                callback.onResult(results);
            }
        });
    }

    public static boolean isChecking() {
        return checking;
    }

    /** Checks each camera's firmware; every camera learns what the cloud offers it before the listener hears of any. */
    public static void checkCameras(java.util.ArrayList<String> srcIds, final CameraCheckListener listener, boolean showError,
                                    boolean all) {
        final java.util.List<CheckCameraRet> results = new java.util.ArrayList<CheckCameraRet>();
        for (String srcId : srcIds) {
            results.add(keep(srcId));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (CheckCameraRet result : results) {
                    listener.onChecked(result);
                }
            }
        });
    }

    /** Checks a camera's firmware for the listener, keeping the answer in the camera. */
    public static void registerCamera(String srcId, final CameraCheckListener listener) {
        final CheckCameraRet result = keep(srcId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onChecked(result);
            }
        });
    }

    /** The cloud's firmware answer for a camera, kept in the camera of the list; null for an unknown camera. */
    private static CheckCameraRet keep(String srcId) {
        CloudServer.Camera camera = CloudServer.get().findCamera(srcId);
        if (camera == null) {
            return null;
        }
        CheckCameraRet ret = new CheckCameraRet();
        ret.sCurrentVersion = camera.firmware;
        ret.sLatestVersion = CloudServer.get().latestFirmware;
        com.arcsoft.closeli.data.CameraInfo info = com.arcsoft.closeli.camera.CameraManager.getInstance().getCamera(srcId);
        if (info != null) {
            info.setFirmware(ret.sCurrentVersion, ret.sLatestVersion);
        }
        return ret;
    }

    /** Whether a camera's firmware is being updated now. */
    public static boolean isUpdating() {
        return false;
    }

    public static boolean isDialogShowing() {
        return dialogShowing;
    }

    public static void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    public static String getUpdateMessage(android.content.Context context) {
        return context.getString(com.closeli.ipc.stb.gzgd.R.string.update_camera_message);
    }

    /** Whether alerts are kept from the screens, as while the user mutes them. */
    public static boolean isNotificationMuted() {
        return false;
    }

    /** Offers the user the new app: the store page of its URL opens. */
    public static void promptClientUpdate(android.content.Context context, String version, String url, int urlType,
                                          String checksum, boolean force) {
        context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
