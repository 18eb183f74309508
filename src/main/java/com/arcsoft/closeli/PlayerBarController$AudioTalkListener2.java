/*
 * Turns push-to-talk presses on a talk image into delayed controller messages and mirrors the
 * press in the image's selected state. A press on an enabled image selects it and queues message
 * 21 after 500 ms. A release deselects it, queues message 22 after 500 ms and hides the talking
 * indicator.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.TalkListener;

class PlayerBarController$AudioTalkListener2 implements TalkListener {
    final PlayerBarController controller;
    final AudioTalkImageView talkImage;

    PlayerBarController$AudioTalkListener2(PlayerBarController playerbarcontroller, AudioTalkImageView audiotalkimageview) {
        controller = playerbarcontroller;
        talkImage = audiotalkimageview;
    }

    @Override
    public void onTalkStart() {
        if (talkImage.isEnabled()) {
            talkImage.setSelected(true);
            controller.uiHandler.removeMessages(21);
            controller.uiHandler.sendEmptyMessageDelayed(21, 500);
        }
    }

    @Override
    public void onTalkStop() {
        // Release cancels any pending 21, so a press shorter than 500 ms never delivers it.
        controller.uiHandler.removeMessages(21);
        controller.uiHandler.removeMessages(22);
        controller.uiHandler.sendEmptyMessageDelayed(22, 500);
        // Deselection does not check isEnabled, so a selection made while enabled is always undone
        // on release.
        talkImage.setSelected(false);
        if (controller.isPortrait) {
            controller.orientationListener.enable();
        }
        controller.hideTalking();
    }
}
