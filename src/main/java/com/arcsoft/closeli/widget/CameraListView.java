package com.arcsoft.closeli.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mobeta.android.dslv.DragSortListView;

/** The main page's camera list: rows sorted by dragging, and a pull down at the top reloads it. */
public class CameraListView extends DragSortListView {
    private CameraListListener listener;
    private float downY = -1;
    /** A row is held: from a drag's start until the list lets go of its floating row. */
    private boolean dragging;

    public CameraListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraListListener(CameraListListener listener) {
        this.listener = listener;
    }

    /** While a row is held, the rows must not change under it. */
    public boolean isLoading() {
        return dragging;
    }

    @Override
    public boolean startDrag(int position, View floatView, int dragFlags, int deltaX, int deltaY) {
        boolean started = super.startDrag(position, floatView, dragFlags, deltaX, deltaY);
        dragging |= started;
        return started;
    }

    /** Every end of a drag (drop, remove, cancel) destroys the floating row through the manager. */
    @Override
    public void setFloatViewManager(final FloatViewManager manager) {
        super.setFloatViewManager(manager == null ? null : new FloatViewManager() {
            @Override
            public View onCreateFloatView(int position) {
                return manager.onCreateFloatView(position);
            }

            @Override
            public void onDragFloatView(View floatView, Point location, Point touch) {
                manager.onDragFloatView(floatView, location, touch);
            }

            @Override
            public void onDestroyFloatView(View floatView) {
                dragging = false;
                manager.onDestroyFloatView(floatView);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && downY >= 0) {
            if (ev.getY() - downY > getHeight() / 4 && !dragging && listener != null) {
                listener.onRefresh();
            }
            downY = -1;
        }
        return super.onTouchEvent(ev);
    }
}
