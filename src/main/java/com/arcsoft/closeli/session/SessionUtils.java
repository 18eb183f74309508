package com.arcsoft.closeli.session;

import com.closeli.ipc.stb.gzgd.R;
import com.arcsoft.closeli.utils.DialogBuilder;
import android.net.Uri;
import android.content.Intent;
import android.content.DialogInterface;
import android.app.Activity;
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
