/*
 * Events a video player reports to its screen; each call names the reporting player as its first
 * argument, sender.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.player.VideoPlayer;

/** What a recorded-video player tells its screen. */
public interface PlayerCallback {
    void onVideoSizeChanged(VideoPlayer sender, int width, int height);

    void onVideoPlayProgress(VideoPlayer sender, boolean playComplete);

    void onVideoPlayError(VideoPlayer sender, String reason);

    void onVideoPlayBegin(VideoPlayer sender);

    void onVideoPlayResume(VideoPlayer sender);
}
