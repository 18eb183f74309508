package com.arcsoft.closeli.talk;

/**
 * The user's voice to a camera's speaker: the session opens over the camera's stream (the
 * player's handle, 0 for a session of its own) and lasts until stop().
 */
public class TalkSession {
    private final String srcId;
    private TalkListener listener;
    private long startTime;
    private boolean started;

    public TalkSession(String srcId) {
        this.srcId = srcId;
    }

    public String getSrcId() {
        return srcId;
    }

    public void start(TalkListener listener, long playerHandle) {
        this.listener = listener;
        startTime = System.currentTimeMillis();
        started = true;
        if (listener != null) {
            listener.onTalkStateChanged(true);
        }
    }

    public void stop() {
        started = false;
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
}
