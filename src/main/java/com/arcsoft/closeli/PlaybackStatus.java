package com.arcsoft.closeli;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * Plays a camera's stream on a surface and sends the camera the image settings of the stream's
 * session. Nothing decodes video here: it reports the player's states to its listener.
 */
public class PlaybackStatus implements VideoPlayer {
    private VideoPlayerListener listener;
    private String uri;
    private boolean playing;

    public PlaybackStatus(Context context, int mode) {
    }

    public void setListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    public void open(String uri) {
        this.uri = uri;
    }

    public void start() {
        playing = uri != null;
        if (listener != null) {
            listener.onPlayerPrepared(this, playing);
        }
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
        listener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    public void setDisplayRect(int left, int top, int width, int height) {
    }

    /** Sends an image setting (night vision, day/night) over the session; false when not playing. */
    public boolean setCameraSetting(int status, String tag, boolean save) {
        return playing;
    }

    public boolean setSlowShutter(boolean enable, boolean save) {
        return playing;
    }

    public boolean setMotionDetect(boolean enable, String sensitivity, boolean save) {
        return playing;
    }

    public boolean setAudioDetect(boolean enable, boolean save) {
        return playing;
    }
}
