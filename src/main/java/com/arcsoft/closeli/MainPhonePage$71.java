/*
 * Touch listener that returns true for every event, marking each one consumed so the view's own
 * touch handling never runs while it is set.
 */
package com.arcsoft.closeli;

import android.view.MotionEvent;
import android.view.View;

class MainPhonePage$71 implements View.OnTouchListener {
    final MainPhonePage page;

    MainPhonePage$71(MainPhonePage page) {
        this.page = page;
    }

    /** The frozen list takes no touches. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
