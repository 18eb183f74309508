package com.arcsoft.closeli;

/** What the player bar asks of the video view: the fisheye view mode and cruise. */
public interface TimelineListener {
    void refreshDisplayMode();

    void applyCruiseMode(boolean enable);
}
