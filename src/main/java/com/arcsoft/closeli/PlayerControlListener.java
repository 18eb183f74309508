package com.arcsoft.closeli;

/** Controls that follow the playback state of the bar. */
public interface PlayerControlListener {
    void release();

    void setControlsEnabled(boolean enabled);
}
