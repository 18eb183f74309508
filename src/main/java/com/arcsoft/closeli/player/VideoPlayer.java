/*
 * Wraps a RecordStream in MediaPlayer-style calls. play() stops the current stream, opens the new
 * address on a worker thread and hands the result to onOpened on the main thread, which reports
 * prepared, starts playback and tells the PlayerCallback. While playing, a main-thread tick polls
 * the position every TICK until the end, then pauses and reports completion. Fields are
 * unsynchronized and are changed by runnables posted to the main thread, so the public calls
 * belong on that thread too.
 */
package com.arcsoft.closeli.player;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.arcsoft.closeli.PlayerCallback;
import com.arcsoft.esd.RecordStream;

/**
 * Plays a recorded stream (a cloud recording or a downloaded file) on a surface: it opens the
 * stream off the main thread, then tells its listeners, on the main thread, as MediaPlayer would:
 * prepared, begin (resume after a stop), size, progress every half second, completion, error.
 */
public class VideoPlayer {
    private static final int TICK = 500;
    private final Activity activity;
    private final SurfaceHolder holder;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordStream stream;
    private boolean paused, stopped, released;
    /**
     * Counts play() calls: an open result is used only if no later play() began while it was
     * opening.
     */
    private int openCount;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private PlayerCallback callback;

    public VideoPlayer(Activity activity, SurfaceHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) { preparedListener = l; }
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) { completionListener = l; }
    public void setOnErrorListener(MediaPlayer.OnErrorListener l) { errorListener = l; }
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) { infoListener = l; }
    public void setPlayerCallback(PlayerCallback c) { callback = c; }

    public Surface getSurface() {
        return holder.getSurface();
    }

    public void initialize() {
        released = false;
    }

    /** Opens the address and plays it from the start. */
    public void play(final String url) {
        final int open = ++openCount;
        // Resume is reported when a stream was open or had been stopped: the first play gives
        // false, and each later play after playback gives true.
        final boolean resumed = stopped || stream != null;
        // Stops the old stream first, then clears stopped so that it reflects only stops after
        // this play.
        stop();
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final RecordStream opened = RecordStream.open(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: play(A) then play(B) before A opens makes openCount 2, so A's
                        // result, tagged 1, is stopped here and only B plays. A result arriving
                        // after release() is dropped the same way.
                        if (open == openCount && !released) {
                            onOpened(opened, resumed);
                        } else if (opened != null) {
                            opened.stop();
                        }
                    }
                });
            }
        }, "VideoPlayer").start();
    }

    /** The highlights are a clip of their own: played as one. */
    public void playHighlights(long[] timeline, String url) {
        play(url);
    }

    void onOpened(RecordStream opened, boolean resumed) {
        if (opened == null) {
            if (callback != null) {
                callback.onVideoPlayError(this, "open failed");
            }
            // Completion follows an open failure unless an error listener returns true to say it
            // handled the failure.
            if ((errorListener == null || !errorListener.onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO))
                    && completionListener != null) {
                completionListener.onCompletion(null);
            }
            return;
        }
        stream = opened;
        if (preparedListener != null) {
            preparedListener.onPrepared(null);
        }
        start();
        if (callback != null) {
            callback.onVideoSizeChanged(this, stream.width, stream.height);
            callback.onVideoPlayBegin(this);
            if (resumed) {
                callback.onVideoPlayResume(this);
            }
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A tick that finds the player paused ends the chain without rescheduling; start()
            // posts a new one.
            if (stream == null || paused) {
                return;
            }
            // Example: with duration 60000, position 60000 counts as complete and ends the chain,
            // while 59500 schedules another tick.
            boolean complete = stream.getPosition() >= stream.duration;
            if (callback != null) {
                callback.onVideoPlayProgress(VideoPlayer.this, complete);
            }
            if (complete) {
                // Paused, not stopped, at the end, so the stream stays open for seekTo and start.
                stream.pause();
                if (completionListener != null) {
                    completionListener.onCompletion(null);
                }
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public void prepare() {
    }

    public void start() {
        if (stream != null) {
            paused = false;
            stream.play();
            // Removing first keeps a single tick chain when start() is called on a stream that is
            // already playing.
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, TICK);
        }
    }

    public void pause() {
        if (stream != null) {
            paused = true;
            stream.pause();
        }
    }

    public void stop() {
        // Cancels the tick even without a stream, so no progress arrives after stop.
        handler.removeCallbacks(tick);
        if (stream != null) {
            stream.stop();
            stream = null;
            stopped = true;
        }
    }

    public void release() {
        // Marked before stopping, so an open still in flight is stopped when it arrives;
        // initialize() clears the mark so the player can be used again.
        released = true;
        stop();
    }

    public void seekTo(int position) {
        if (stream != null) {
            stream.seek(position);
        }
    }

    public void setSpeed(int speed) {
        if (stream != null) {
            stream.setSpeed(speed);
        }
    }

    public boolean isPlaying() {
        return stream != null && !paused && stream.isPlaying();
    }

    public boolean isPaused() {
        return stream != null && paused;
    }

    public int getDuration() {
        return stream == null ? 0 : (int) stream.duration;
    }

    public int getCurrentPosition() {
        return stream == null ? 0 : (int) stream.getPosition();
    }

    public int getBufferPercentage() {
        // The stream gives no buffering figure: any open stream reports 100.
        return stream == null ? 0 : 100;
    }

    public int getVideoWidth() {
        return stream == null ? 0 : stream.width;
    }

    public int getVideoHeight() {
        return stream == null ? 0 : stream.height;
    }
}
