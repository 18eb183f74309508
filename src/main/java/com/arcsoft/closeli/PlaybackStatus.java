package com.arcsoft.closeli;

import android.content.Context;
import android.view.SurfaceHolder;

import com.arcsoft.esd.CloudServer;

/**
 * Plays a camera's stream on a surface and sends the camera the image settings of the stream's
 * session. Nothing decodes video here: it reports the player's states to its listener.
 */
public class PlaybackStatus implements VideoPlayer {
    /** The command that carries a setting over the stream's session: "<name> <value>". */
    static final int SESSION_SETTING = 0x3702;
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

    /**
     * Sends a setting to the camera of the stream, through the cloud's relay of its session; true
     * when the camera took it, false when nothing plays or the camera refused or was gone.
     */
    private boolean send(String name, Object value) {
        return playing && CloudServer.get().relay(uri.substring(uri.indexOf("://") + 3), SESSION_SETTING, 1,
                name + " " + value) == CloudServer.OK;
    }

    /** Sends an image setting (night vision, day/night): its tag and status. */
    public boolean setCameraSetting(int status, String tag, boolean save) {
        return send(tag, status);
    }

    public boolean setSlowShutter(boolean enable, boolean save) {
        return send("slow-shutter", enable ? 1 : 0);
    }

    public boolean setMotionDetect(boolean enable, String sensitivity, boolean save) {
        return send("motion-detect", (enable ? 1 : 0) + " " + sensitivity);
    }

    public boolean setAudioDetect(boolean enable, boolean save) {
        return send("audio-detect", enable ? 1 : 0);
    }
}
