package com.arcsoft.closeli;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/** Plays the app's short voice prompts, each loaded under an id of the caller's. */
public class SoundPlayer {
    private static SoundPlayer instance;
    private final Context context;
    private SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    private final SparseIntArray sounds = new SparseIntArray();

    private SoundPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoundPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new SoundPlayer(context);
        }
        return instance;
    }

    public void load(int id, int rawRes) {
        sounds.put(id, pool.load(context, rawRes, 1));
    }

    /** Plays a loaded prompt once; returns its stream id (0 if it could not start). */
    public int play(int id) {
        return pool.play(sounds.get(id), 1, 1, 1, 0, 1);
    }

    public void stop(int streamId) {
        pool.stop(streamId);
    }

    public void release() {
        pool.release();
        synchronized (SoundPlayer.class) {
            instance = null;
        }
    }
}
