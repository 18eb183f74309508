package com.arcsoft.closeli.media;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.PlaybackStatus;

import java.io.FileOutputStream;
import java.io.IOException;

/** Saves pictures of the stream that plays: a snapshot is the player's current picture, written to a file. */
public class PlaybackLoader {
    public interface SnapshotCallback {
        /** The file written, or null when there was no picture or no place for it. */
        void onSnapshotTaken(String path);
    }

    private static PlaybackLoader instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized PlaybackLoader getInstance() {
        if (instance == null) {
            instance = new PlaybackLoader();
        }
        return instance;
    }

    public void takeSnapshot(Activity activity, PlaybackStatus player, final String path, final SnapshotCallback callback) {
        final byte[] frame = player == null ? null : player.getFrame();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                if (frame != null && path != null && !path.isEmpty()) {
                    try (FileOutputStream out = new FileOutputStream(path)) {
                        out.write(frame);
                        saved = path;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                final String result = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSnapshotTaken(result);
                    }
                });
            }
        }, "Snapshot").start();
    }

    /** Forgets the loader, as the player closes. */
    public void release() {
        synchronized (PlaybackLoader.class) {
            instance = null;
        }
    }
}
