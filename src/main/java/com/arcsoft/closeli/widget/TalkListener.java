package com.arcsoft.closeli.widget;

/** A talk button's press and release. */
public interface TalkListener {
    void onTalkStart();

    void onTalkStop();
}
