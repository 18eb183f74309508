package com.arcsoft.closeli;

/** Hears a talk button start and stop talk. */
public interface AudioTalkViewListener {
    void onStart(AudioTalkView view);

    void onStop(AudioTalkView view);
}
