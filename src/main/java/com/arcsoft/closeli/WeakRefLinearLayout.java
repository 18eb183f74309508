package com.arcsoft.closeli;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The row of the wide bottom bar that holds the talk button (the layout widens the talk view for it). */
public class WeakRefLinearLayout extends LinearLayout {
    public WeakRefLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
