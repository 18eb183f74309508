package com.arcsoft.closeli.talk;

import com.arcsoft.esd.StreamSession;

/**
 * The user's voice to a camera's speaker: the session opens a live stream of its own (the
 * player's handle is not shared) and lasts until stop(). The camera's answer to the
 * opening reaches the listener: started, or ended when the camera refuses or is gone.
 */
public class TalkSession {
    private final String srcId;
    private TalkListener listener;
    private long startTime;
    private boolean started;
    private StreamSession session;

    public TalkSession(String srcId) {
        this.srcId = srcId;
    }

    public String getSrcId() {
        return srcId;
    }

    public void start(TalkListener listener, long playerHandle) {
        this.listener = listener;
        session = new StreamSession(srcId, 0, new SessionListener());
        session.connect();
    }

    public void stop() {
        started = false;
        if (session != null) {
            session.stop();
            session = null;
        }
        if (listener != null) {
            listener.onTalkStateChanged(false);
            listener = null;
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** How long the session has lasted, in ms. */
    public long getDuration() {
        return started ? System.currentTimeMillis() - startTime : 0;
    }

    /** The camera's answer to the talk's stream. */
    class SessionListener implements StreamSession.Listener {
        @Override
        public void onConnected(StreamSession s) {
            startTime = System.currentTimeMillis();
            started = true;
            if (listener != null) {
                listener.onTalkStateChanged(true);
            }
        }

        @Override
        public void onFailed(StreamSession s, int error) {
            session = null;
            stop();
        }

        @Override
        public void onPlaying(StreamSession s, long time) {
        }

        @Override
        public void onPaused(StreamSession s, long time) {
        }

        @Override
        public void onStopped(StreamSession s, long time) {
        }
    }
}
