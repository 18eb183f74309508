package com.arcsoft.esd;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for a camera's stream over the P2P relay and the native player that plays it.
 * Nothing decodes video: a session connects to the camera through the cloud stand-in (live: the
 * camera must be online; a recording: the cloud must hold a recording or a timeline section at the
 * start time) and reports connect, play, pause and stop, each with the stream's current time, on
 * the main thread.
 */
public class StreamSession {
    public interface Listener {
        void onConnected(StreamSession session);

        void onPlaying(StreamSession session, long time);

        void onPaused(StreamSession session, long time);

        void onStopped(StreamSession session, long time);

        void onFailed(StreamSession session, int error);
    }

    private static long nextHandle = 1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String srcId;
    private final Listener listener;
    private final long handle;
    private long position;
    private long playingSince;
    private boolean live;
    private boolean connected;
    private boolean playing;
    private boolean stopped;

    /** A session of the camera's stream: live with startTime 0, else its recording from startTime. */
    public StreamSession(String srcId, long startTime, Listener listener) {
        this.srcId = srcId;
        this.listener = listener;
        this.live = startTime <= 0;
        this.position = startTime;
        synchronized (StreamSession.class) {
            handle = nextHandle++;
        }
    }

    public void connect() {
        final int result;
        CloudServer.Camera camera = CloudServer.get().findCamera(srcId);
        if (camera == null) {
            result = CloudServer.NO_SUCH_CAMERA;
        } else if (live) {
            result = camera.isOnline() ? CloudServer.OK : CloudServer.CAMERA_OFFLINE;
        } else {
            result = CloudServer.get().isRecorded(srcId, position) ? CloudServer.OK : CloudServer.NO_SUCH_CAMERA;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stopped) {
                    return;
                }
                if (result == CloudServer.OK) {
                    connected = true;
                    listener.onConnected(StreamSession.this);
                } else {
                    listener.onFailed(StreamSession.this, result);
                }
            }
        });
    }

    public void play() {
        if (!connected || playing || stopped) {
            return;
        }
        playing = true;
        playingSince = System.currentTimeMillis();
        listener.onPlaying(this, getCurrentTime());
    }

    public void pause() {
        if (!playing) {
            return;
        }
        position = getCurrentTime();
        playing = false;
        listener.onPaused(this, position);
    }

    public void stop() {
        if (stopped) {
            return;
        }
        long time = getCurrentTime();
        stopped = true;
        playing = false;
        listener.onStopped(this, time);
    }

    /** Goes to a time of the camera's recordings; the stream is no longer live. */
    public void seek(long time) {
        live = false;
        position = time;
        playingSince = System.currentTimeMillis();
    }

    /** Now for a live stream; for a recording, where it plays. */
    public long getCurrentTime() {
        if (live) {
            return System.currentTimeMillis();
        }
        return playing ? position + System.currentTimeMillis() - playingSince : position;
    }

    public boolean isLive() {
        return live;
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getHandle() {
        return handle;
    }

    /** The picture of the current moment as an image file (PNG), or null while nothing plays. */
    public byte[] getFrame() {
        if (!playing) {
            return null;
        }
        return CloudServer.get().getFrame(srcId);
    }
}
