package com.arcsoft.closeli.session;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.update.CameraCheckListener;
import com.arcsoft.esd.CheckCameraRet;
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
}
