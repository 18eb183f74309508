package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.arcsoft.closeli.g.d;

/** The main page's camera list: rows sorted by dragging, and a pull down at the top reloads it. */
public class CameraListView extends d {
    private CameraListListener listener;
    private float downY = -1;

    public CameraListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraListListener(CameraListListener listener) {
        this.listener = listener;
    }

    /** While a row is held, the rows must not change under it. */
    public boolean isLoading() {
        return isDragging();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
            if (ev.getY() - downY > getHeight() / 4 && !isDragging() && listener != null) {
                listener.onRefresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(ev);
    }
}
