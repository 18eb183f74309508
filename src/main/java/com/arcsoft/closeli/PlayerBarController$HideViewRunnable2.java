package com.arcsoft.closeli;

import android.widget.TextView;

class PlayerBarController$HideViewRunnable2 implements Runnable {
    final PlayerBarController controller;
    final TextView val$view;

    PlayerBarController$HideViewRunnable2(PlayerBarController playerbarcontroller, TextView textview) {
        controller = playerbarcontroller;
        val$view = textview;
    }

    @Override
    public void run() {
        // 8 is View.GONE, so the text also frees its layout space.
        val$view.setVisibility(8);
    }
}
