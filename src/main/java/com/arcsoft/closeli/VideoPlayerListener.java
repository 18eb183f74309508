/*
 * Callbacks through which a player reports preparation, start, pause, completion, elapsed time,
 * status changes, stereo switching and errors; every callback except onError receives the
 * reporting player.
 */
package com.arcsoft.closeli;

/** Hears a player's progress and state. */
public interface VideoPlayerListener {
    void onPlayerStarted(VideoPlayer player);

    void onPlayerCompleted(VideoPlayer player);

    void onPlayerPaused(VideoPlayer player);

    void onPlayerProgress(VideoPlayer player, int timeElapsed);

    /** Status 0: the stream stopped. */
    void onPlayerStatusChanged(VideoPlayer player, int status, int extra);

    void onStereoChanged(VideoPlayer player, boolean stereoEnabled);

    void onPlayerPrepared(VideoPlayer player, boolean success);

    void onError(int error);
}
