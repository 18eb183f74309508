package com.arcsoft.closeli.widget;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** The icon inside the talk tip's text. */
public class TalkTipSpan extends ImageSpan {
    public TalkTipSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }
}
