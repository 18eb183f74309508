package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The app icon of the title bar, which turns to the VIP logo for a VIP account. */
public class FlipImageView extends ImageView {
    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIcon(int drawableId) {
        setImageResource(drawableId);
    }
}
