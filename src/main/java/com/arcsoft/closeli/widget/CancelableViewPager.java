/*
 * Gates both touch interception and touch handling on one flag, so swipes can be turned off while
 * scrollToPage, through setCurrentItem, still changes pages.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager whose swiping can be turned off, so that only the page's buttons move it. */
public class CancelableViewPager extends ViewPager {
    private boolean canScroll = true;

    public CancelableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void scrollToPage(int page, boolean smooth) {
        setCurrentItem(page, smooth);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false here keeps the pager from taking touches away from its children, so the
        // page's buttons still get their taps.
        return canScroll && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is off, the event is left unconsumed.
        return canScroll && super.onTouchEvent(event);
    }
}
