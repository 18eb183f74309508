package com.arcsoft.closeli.talk;

/** Hears a talk session start and end. */
public interface TalkListener {
    void onTalkStateChanged(boolean talking);
}
