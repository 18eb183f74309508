package com.arcsoft.closeli.widget;

import android.view.MotionEvent;

/** Hears the touches on the player bar's container. */
public interface TouchEventListener {
    boolean onTouchEvent(MotionEvent event);
}
