package com.arcsoft.closeli;

/** A player of a camera's stream: live, or a recording of its timeline. */
public interface StreamPlayer {
    boolean isLive();
}
