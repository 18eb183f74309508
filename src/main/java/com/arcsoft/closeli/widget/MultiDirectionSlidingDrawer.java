package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/** A drawer whose content slides out: open shows the content below its first child, the handle. */
public class MultiDirectionSlidingDrawer extends LinearLayout {
    private boolean opened;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        setOpened(true);
    }

    public void close() {
        setOpened(false);
    }

    private void setOpened(boolean open) {
        opened = open;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }
}
