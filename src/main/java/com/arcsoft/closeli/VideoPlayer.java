package com.arcsoft.closeli;

/** A player of a camera's stream, as its listener sees it. */
public interface VideoPlayer {
    boolean isPlaying();
}
