package com.arcsoft.closeli.g;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the drag-sort list library that the app carries renamed (see d): the list's
 * controller. A long press on a row's handle (init mode 2) picks the row up and lifting the finger
 * drops it over the row beneath; a sideways fling (remove mode 1) removes a row when removing is on.
 */
public class a_2 implements View.OnTouchListener {
    private final d list;
    private final GestureDetector detector;
    private int handleId;
    private boolean removeEnabled;
    private boolean sortEnabled = true;
    private int dragInitMode;
    private int removeMode;
    private int dragFrom = -1;
    private long dragStart;

    public a_2(d list) {
        this.list = list;
        detector = new GestureDetector(list.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                if (dragInitMode == 2) {
                    startDrag(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (removeEnabled && removeMode == 1 && e1 != null && Math.abs(vx) > Math.abs(vy) * 2) {
                    int position = list.pointToPosition((int) e1.getX(), (int) e1.getY());
                    if (position != d.INVALID_POSITION && position < list.getCount() - list.getFooterViewsCount()) {
                        list.remove(position);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /** The id of the view in a row that the finger must hold. */
    public void c(int id) {
        handleId = id;
    }

    public void b(boolean enabled) {
        removeEnabled = enabled;
    }

    public void a(boolean enabled) {
        sortEnabled = enabled;
    }

    public void a(int mode) {
        dragInitMode = mode;
    }

    public void b(int mode) {
        removeMode = mode;
    }

    boolean isDragging() {
        return dragFrom >= 0;
    }

    private void startDrag(MotionEvent e) {
        if (!sortEnabled || !list.isDragEnabled()) {
            return;
        }
        int position = list.pointToPosition((int) e.getX(), (int) e.getY());
        if (position == d.INVALID_POSITION || position >= list.getCount() - list.getFooterViewsCount()) {
            return;
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        View handle = row == null ? null : row.findViewById(handleId);
        Rect hit = new Rect();
        if (handle != null) {
            handle.getDrawingRect(hit);
            list.offsetDescendantRectToMyCoords(handle, hit);
        }
        if (handle != null && hit.contains((int) e.getX(), (int) e.getY())) {
            dragFrom = position;
            dragStart = e.getEventTime();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        if (dragFrom < 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                list.scrollNearEdge((int) event.getY(), event.getEventTime() - dragStart);
                return true;
            case MotionEvent.ACTION_UP:
                int to = list.pointToPosition((int) event.getX(), (int) event.getY());
                int from = dragFrom;
                dragFrom = -1;
                if (to != d.INVALID_POSITION && to < list.getCount() - list.getFooterViewsCount()) {
                    list.drop(from, to);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = -1;
                return true;
            default:
                return true;
        }
    }
}
