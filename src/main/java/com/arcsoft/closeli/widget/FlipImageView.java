package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image that turns over to show another. */
public class FlipImageView extends ImageView {
    private int imageResource;

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void flipTo(int resId) {
        imageResource = resId;
        setImageResource(resId);
    }

    /** The image it was last turned to. */
    public int getImageResource() {
        return imageResource;
    }
}
