package com.arcsoft.closeli.widget;

/** The player's controls as the controller drives them: play, pause, seek, the item list and the speed. */
public interface MediaPlayerControl {
    void start();

    void pause();

    void seekTo(int position);

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    int getBufferPercentage();

    boolean canPause();

    boolean canSeekBackward();

    boolean canSeekForward();

    void playItem(int index);

    int getCurrentIndex();

    boolean isFastPlayingAllowed();

    void setSpeed(int speed);
}
