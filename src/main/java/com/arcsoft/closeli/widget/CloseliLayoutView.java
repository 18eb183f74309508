package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The talk button of the Closeli look, a hold-to-talk button. */
public class CloseliLayoutView extends PlayerView {
    public CloseliLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
