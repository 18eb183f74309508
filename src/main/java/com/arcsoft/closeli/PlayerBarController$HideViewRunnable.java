package com.arcsoft.closeli;

import android.view.View;
import android.widget.TextView;

class PlayerBarController$HideViewRunnable implements Runnable {
    final PlayerBarController controller;
    final TextView view;

    PlayerBarController$HideViewRunnable(PlayerBarController controller, TextView view) {
        this.controller = controller;
        this.view = view;
    }

    @Override
    public void run() {
        // GONE rather than INVISIBLE, so the text also frees its layout space.
        view.setVisibility(View.GONE);
    }
}
