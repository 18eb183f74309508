package com.arcsoft.common.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** The pager's scroller with an interpolator of the app's choice and a slower page turn. */
public class ViewPagerScroller extends Scroller {
    private static final int DURATION = 600;

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, DURATION);
    }
}
