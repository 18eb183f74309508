package com.arcsoft.esd;

import android.net.Uri;
import android.os.SystemClock;

import java.io.File;

/**
 * Stand-in for the vendor's native player of recorded streams: it opens a recording of the cloud
 * (https://records.cloud/record/ID.mp4?token=T, for the token's user) or a file on the device, and
 * keeps the playing position on the clock (play, pause, stop, seek, speed). Nothing decodes video;
 * a file plays one millisecond a byte.
 */
public class RecordStream {
    public final long duration;
    public final int width, height;
    private long position, startedAt = -1;
    private int speed = 1;

    private RecordStream(long duration, int width, int height) {
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    /** The stream of this address, or null when it is not there or not the user's. */
    public static RecordStream open(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (CloudServer.RECORD_SERVER.equals(uri.getHost()) && uri.getLastPathSegment() != null) {
            try {
                long id = Long.parseLong(uri.getLastPathSegment().replace(".mp4", ""));
                CloudServer.Recording r = CloudServer.get().findRecording(uri.getQueryParameter("token"), id);
                return r == null ? null : new RecordStream(r.duration, r.width, r.height);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        File file = new File(uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : "");
        return file.isFile() ? new RecordStream(file.length(), 1280, 720) : null;
    }

    public synchronized void play() {
        if (startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public synchronized void pause() {
        position = getPosition();
        startedAt = -1;
    }

    public synchronized void stop() {
        pause();
        position = 0;
    }

    public synchronized void seek(long to) {
        boolean playing = startedAt >= 0;
        position = Math.max(0, Math.min(to, duration));
        startedAt = playing ? SystemClock.uptimeMillis() : -1;
    }

    public synchronized void setSpeed(int speed) {
        position = getPosition();
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }

    public synchronized boolean isPlaying() {
        return startedAt >= 0 && getPosition() < duration;
    }

    public synchronized long getPosition() {
        long p = startedAt < 0 ? position : position + (SystemClock.uptimeMillis() - startedAt) * speed;
        return Math.min(p, duration);
    }
}
