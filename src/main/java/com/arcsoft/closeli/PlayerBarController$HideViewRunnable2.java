package com.arcsoft.closeli;

import android.view.View;
import android.widget.TextView;

class PlayerBarController$HideViewRunnable2 implements Runnable {
    final PlayerBarController controller;
    final TextView view;

    PlayerBarController$HideViewRunnable2(PlayerBarController controller, TextView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the text also frees its layout space.
        view.setVisibility(View.GONE);
    }
}
