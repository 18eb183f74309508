package com.arcsoft.closeli.discovery;

import android.os.SystemClock;
import android.view.View;

/** A click listener that takes one click of a quick double tap. */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private long lastClick = Long.MIN_VALUE / 2;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= 500) {
            lastClick = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);
}
