/*
 * Lays its children out as full-width pages in a row and scrolls so that one page fills the view.
 * Touches go to the children until a horizontal move passes an eighth of the width. On release, a
 * drag past a quarter of the width turns one page through snapToScreen, which clamps the index,
 * scrolls and tells the listener.
 */
package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/** Pages side by side, one shown at a time; a swipe or snapToScreen turns to another. */
public class ScrollLayout extends ViewGroup {
    /** Hears which page is shown after a turn. */
    public interface PageListener {
        void onPageChanged(int page);
    }

    private int currentScreen;
    private PageListener pageListener;
    private float downX;

    public ScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /** Shows the page of this index, kept within the pages there are. */
    public void snapToScreen(int which) {
        // With 3 pages, 5 becomes 2 and -1 becomes 0; with no children, the index is 0.
        currentScreen = Math.max(0, Math.min(which, getChildCount() - 1));
        scrollTo(currentScreen * getWidth(), 0);
        if (pageListener != null) {
            pageListener.onPageChanged(currentScreen);
        }
    }

    public boolean canScrollLeft() {
        return currentScreen > 0;
    }

    public boolean canScrollRight() {
        return currentScreen < getChildCount() - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Page i spans i*width to (i+1)*width; for example, a width of 800 puts page 2 from
            // 1600 to 2400.
            child.layout(i * width, 0, (i + 1) * width, b - t);
        }
        // Scrolling again after layout keeps the current page in view when the width changes.
        scrollTo(currentScreen * width, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // With a width of 800, a move of more than 100 pixels from the down point takes the
        // gesture away from the children.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > getWidth() / 8;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            if (Math.abs(dx) > getWidth() / 4) {
                // A leftward drag (dx < 0) goes to the next page; snapToScreen stops at either
                // end.
                snapToScreen(currentScreen + (dx < 0 ? 1 : -1));
            }
        }
        // Returning true keeps the rest of the gesture's events coming here.
        return true;
    }
}
