package com.arcsoft.closeli;

import com.arcsoft.closeli.talk.TalkListener;

/** The talk session's end reaches the bar, which puts its talk controls back. */
class TalkCallbackAdapter implements TalkListener {
    final PlayerBarController controller;

    TalkCallbackAdapter(PlayerBarController controller) {
        this.controller = controller;
    }

    @Override
    public void onTalkStateChanged(boolean talking) {
        controller.isTalking = talking;
        if (!talking) {
            controller.onTalkChanged();
        }
    }
}
