package com.arcsoft.closeli;

import android.content.Context;
import android.view.SurfaceHolder;

import com.arcsoft.esd.CloudServer;
import com.arcsoft.esd.StreamSession;

/**
 * Plays a camera's stream on a surface and sends the camera the image settings of the stream's
 * session. Nothing decodes video here: it reports the player's states to its listener.
 */
public class PlaybackStatus implements VideoPlayer, StreamPlayer {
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
        if (playing) {
            session = new StreamSession(uri.substring(uri.indexOf("://") + 3), startTime, new SessionListener());
            session.connect();
        }
    }

    public void stop() {
        playing = false;
        if (session != null) {
            session.stop();
        }
    }

    public void release() {
        stop();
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

    // The player screen's controls of the stream.
    private StreamSession session;
    private long startTime;
    private boolean muted;

    /** The stream's reports reach the player's listener. */
    class SessionListener implements StreamSession.Listener {
        @Override
        public void onConnected(StreamSession s) {
            s.play();
        }

        @Override
        public void onPlaying(StreamSession s, long time) {
            if (listener != null) {
                listener.onPlayerStarted(PlaybackStatus.this);
            }
        }

        @Override
        public void onPaused(StreamSession s, long time) {
            if (listener != null) {
                listener.onPlayerPaused(PlaybackStatus.this);
            }
        }

        @Override
        public void onStopped(StreamSession s, long time) {
            if (listener != null) {
                listener.onPlayerCompleted(PlaybackStatus.this);
            }
        }

        @Override
        public void onFailed(StreamSession s, int error) {
            if (listener != null) {
                listener.onError(error);
            }
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        setSurfaceHolder(holder);
    }

    /** Draws the stream on the surface, from the given layer on. */
    public void bindDisplay(SurfaceHolder holder, int layer) {
        setSurfaceHolder(holder);
    }

    public void pause() {
        if (session != null) {
            session.pause();
        }
    }

    public void resume() {
        if (session != null) {
            session.play();
        }
    }

    /** Plays the camera's recording from the time; before start() the stream opens there. */
    public void seek(long time) {
        startTime = time;
        if (session != null) {
            session.seek(time);
        }
    }

    /** The time of the picture shown: now while live, else the recording's time. */
    public long getCurrentTime() {
        return session != null ? session.getCurrentTime() : startTime;
    }

    @Override
    public boolean isLive() {
        return session == null ? startTime <= 0 : session.isLive();
    }

    public boolean isPaused() {
        return session != null && !session.isPlaying();
    }

    /** 7 while the stream plays (the picture can be zoomed), else 0. */
    public int getState() {
        return session != null && session.isPlaying() ? 7 : 0;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public float getVolume() {
        return muted ? 0 : 1;
    }

    /** The native player's handle, which a talk session shares. */
    public long getHandle() {
        return session != null ? session.getHandle() : 0;
    }

    /** The picture shown now, as an image file (PNG); null while nothing plays. */
    public byte[] getFrame() {
        return session != null ? session.getFrame() : null;
    }
}
