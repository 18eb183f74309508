/*
 * A handler bound to the main looper, so messages posted to it run on the UI thread.
 */
package com.arcsoft.closeli;

import android.os.Handler;
import android.os.Looper;

class MainPhonePage$1 extends Handler {
    final MainPhonePage page;

    MainPhonePage$1(MainPhonePage page) {
        super(Looper.getMainLooper());
        this.page = page;
    }

}
