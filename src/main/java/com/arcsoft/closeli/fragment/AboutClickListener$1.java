package com.arcsoft.closeli.fragment;

import java.util.TimerTask;

/** Ten seconds after the first tap on the version, the tap count starts again. */
class AboutClickListener$1 extends TimerTask {
    final AboutClickListener listener;

    AboutClickListener$1(AboutClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.clickCount = 0;
    }
}
