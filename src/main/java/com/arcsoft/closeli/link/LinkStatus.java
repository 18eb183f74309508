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

    /** Syncs the camera's recordings, or the account's favorites for a null camera; a sync still running stops. */
    public static void startSync(Context context, String macId, Runnable unused) {
        VideoRecordTask task = new VideoRecordTask(context.getApplicationContext(), macId == null ? "" : macId, System.currentTimeMillis());
        synchronized (LinkStatus.class) {
            active = true;
            running = task;
        }
        new Thread(task, "VideoRecordTask").start();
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

    /** Whether the task is the sync that runs now; a newer one stops it after its current chunk. */
    public static synchronized boolean isRunning(VideoRecordTask task) {
        return active && task == running;
    }

    public static synchronized void finished(VideoRecordTask task) {
        if (task == running) {
            active = false;
        }
    }
}
