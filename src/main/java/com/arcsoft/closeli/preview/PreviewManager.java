/*
 * Fetches camera thumbnails one at a time on a single worker thread fed by a queue of source ids,
 * with every touch of the queue or flags under the object's lock. Each fetch writes the cloud's
 * picture to srcId.png in the cache directory and broadcasts GetDevicePreview, adding the result
 * and the path only when the file was written.
 */
package com.arcsoft.closeli.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.arcsoft.closeli.AppLog;
import com.arcsoft.closeli.data.CameraInfo;
import com.arcsoft.esd.CloudServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches the live thumbnails of the cameras shown in the list: each camera's current picture is
 * saved to the cache and announced by the GetDevicePreview broadcast. Paused while the list is not
 * shown or the network is gone.
 */
public class PreviewManager {
    private final Activity activity;
    /**
     * Source ids still to fetch; next() takes them from the front.
     */
    private final List<String> pending = new ArrayList<String>();
    private boolean paused, stopped;
    private Thread worker;

    public PreviewManager(Activity activity) {
        this.activity = activity;
    }

    /** The cameras whose thumbnails to fetch now, replacing the earlier ones. */
    public synchronized void setPreviewTasks(Map<CameraInfo, Bitmap> cameras) {
        pending.clear();
        for (CameraInfo camera : cameras.keySet()) {
            pending.add(camera.getSrcId());
        }
        startWorker();
    }

    public synchronized void removeCamera(String srcId) {
        pending.remove(srcId);
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        startWorker();
    }

    /**
     * No method clears stopped, so a stopped manager fetches nothing again; pause() instead keeps
     * the queue for resume().
     */
    public synchronized void stop() {
        stopped = true;
        pending.clear();
    }

    public void onNetworkRestored() {
        resume();
    }

    public void onNetworkLost() {
        pause();
    }

    private synchronized String next() {
        if (paused || stopped || pending.isEmpty()) {
            // Clearing worker under the same lock that startWorker checks lets a later call start
            // a fresh thread rather than count on one that is about to exit.
            worker = null;
            return null;
        }
        return pending.remove(0);
    }

    private synchronized void startWorker() {
        // At most one worker at a time; a paused, stopped or empty manager starts none.
        if (worker != null || paused || stopped || pending.isEmpty()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                // Pause and stop are checked before each camera, so pause() takes effect after the
                // fetch in progress.
                for (String srcId = next(); srcId != null; srcId = next()) {
                    fetch(srcId);
                }
            }
        }, "PreviewManager");
        worker.start();
    }

    private void fetch(String srcId) {
        byte[] picture = CloudServer.get().snapshot(srcId);
        Intent intent = new Intent("com.closeli.ipc.stb.gzgd.GetDevicePreview");
        intent.putExtra("com.closeli.ipc.stb.gzgd.src", srcId);
        if (picture != null) {
            File file = new File(activity.getCacheDir(), srcId + ".png");
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(picture);
                } finally {
                    out.close();
                }
                intent.putExtra("com.closeli.ipc.stb.gzgd.OperationResult", true);
                intent.putExtra("com.closeli.ipc.stb.gzgd.path", file.getPath());
            } catch (IOException e) {
                AppLog.error("PreviewManager", "can't keep the thumbnail of " + srcId + ": " + e);
            }
        }
        // Sent on the worker thread in every case; without a picture, or after a write failure, it
        // carries only the source id.
        activity.sendBroadcast(intent);
    }
}
