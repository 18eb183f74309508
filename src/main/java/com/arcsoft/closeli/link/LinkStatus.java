package com.arcsoft.closeli.link;

import android.content.Context;

import com.arcsoft.homelink.recordsync.VideoRecordTask;

/**
 * The recording sync with the cloud: starts a VideoRecordTask on a thread of its own for the
 * account's favorites (no camera) or for one camera, and stops it when the screens leave.
 */
public class LinkStatus {
    private static volatile boolean active;
    private static VideoRecordTask running;

    /** Syncs the camera's recordings, or the account's favorites for a null camera. */
    public static void startSync(Context context, String macId, Runnable unused) {
        synchronized (LinkStatus.class) {
            active = true;
            running = new VideoRecordTask(context.getApplicationContext(), macId == null ? "" : macId, System.currentTimeMillis());
        }
        new Thread(running, "VideoRecordTask").start();
    }

    /** As above, for the camera of this key when one is given. */
    public static void startSync(Context context, String macId, Runnable unused, String deviceKey) {
        startSync(context, deviceKey != null ? deviceKey : macId, unused);
    }

    /** false stops the running sync after its current chunk. */
    public static void setActive(boolean on) {
        active = on;
    }

    public static boolean isActive() {
        return active;
    }

    public static synchronized void finished(VideoRecordTask task) {
        if (task == running) {
            active = false;
        }
    }
}
