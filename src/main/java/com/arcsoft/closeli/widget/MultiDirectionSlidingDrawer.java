package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A drawer that slides its content out of its handle (its first child). Closed, only the handle
 * shows. e() tells whether it is open, d() opens it.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {
    private boolean opened;

    public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showContent(false);
    }

    public void close() {
        showContent(false);
    }

    public void toggle() {
        showContent(!opened);
    }

    private void showContent(boolean open) {
        opened = open;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(open ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isOpened() {
        return opened;
    }

    public void open() {
        showContent(true);
    }
}
