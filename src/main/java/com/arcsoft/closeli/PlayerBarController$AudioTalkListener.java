/*
 * Turns push-to-talk presses on a talk image into delayed controller messages. A press on an
 * enabled image queues message 21 after 500 ms. A release queues message 22 after 500 ms,
 * re-enables orientation tracking in portrait and hides the talking indicator.
 */
package com.arcsoft.closeli;

import com.arcsoft.closeli.widget.AudioTalkImageView;
import com.arcsoft.closeli.widget.TalkListener;

class PlayerBarController$AudioTalkListener implements TalkListener {
    final PlayerBarController controller;
    final AudioTalkImageView talkImage;

    PlayerBarController$AudioTalkListener(PlayerBarController playerbarcontroller, AudioTalkImageView audiotalkimageview) {
        controller = playerbarcontroller;
        talkImage = audiotalkimageview;
    }

    @Override
    public void onTalkStart() {
        if (talkImage.isEnabled()) {
            controller.uiHandler.removeMessages(21);
            controller.uiHandler.sendEmptyMessageDelayed(21, 500);
        }
    }

    @Override
    public void onTalkStop() {
        // Release cancels any pending 21, so a press shorter than 500 ms never delivers it; 22 is
        // cleared before reposting so only one is queued.
        controller.uiHandler.removeMessages(21);
        controller.uiHandler.removeMessages(22);
        controller.uiHandler.sendEmptyMessageDelayed(22, 500);
        if (controller.isPortrait) {
            controller.orientationListener.enable();
        }
        controller.hideTalking();
    }
}
