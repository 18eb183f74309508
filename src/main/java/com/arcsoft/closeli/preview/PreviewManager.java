package com.arcsoft.closeli.preview;

import android.content.Context;

import com.arcsoft.closeli.data.CameraInfo;

import java.util.HashMap;
import java.util.Map;

/** Keeps the thumbnails of the cameras the list shows, while it runs. */
public class PreviewManager {
    private final Context context;
    private final Map<String, String> tasks = new HashMap<String, String>();
    private boolean running = true;

    public PreviewManager(Context context) {
        this.context = context;
    }

    /** The cameras to keep a thumbnail of, with the thumbnail each has now. */
    public synchronized void setPreviewTasks(HashMap<CameraInfo, String> cameras) {
        tasks.clear();
        for (Map.Entry<CameraInfo, String> e : cameras.entrySet()) {
            tasks.put(e.getKey().getSrcId(), e.getValue());
        }
    }

    public synchronized void removeCamera(String srcId) {
        tasks.remove(srcId);
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void resume() {
        running = true;
    }

    public synchronized void pause() {
        running = false;
    }

    public synchronized void stop() {
        running = false;
        tasks.clear();
    }

    public void onNetworkLost() {
        pause();
    }

    public void onNetworkRestored() {
        resume();
    }
}
