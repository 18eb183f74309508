package com.arcsoft.closeli.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/** The dot indicator of the ViewPagerIndicator library, under the app's package. */
public class CirclePageIndicator extends com.viewpagerindicator.CirclePageIndicator {
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
