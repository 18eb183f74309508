package com.arcsoft.closeli.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The tutorial's parallax background: one drawable a page, cross-faded as the pager scrolls and
 * drifting at half the pager's speed.
 */
public class SplashTutorialBackgroundView extends View {
    private Drawable[] drawables = new Drawable[0];
    private float offset;

    public SplashTutorialBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawables(Drawable[] drawables) {
        this.drawables = drawables;
        invalidate();
    }

    /** The pager position, a page index plus the fraction scrolled towards the next page. */
    public void setOffset(float offset) {
        this.offset = offset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawables.length == 0) {
            return;
        }
        int page = Math.min((int) offset, drawables.length - 1);
        float fraction = offset - page;
        int shift = (int) (-fraction * getWidth() / 2);
        drawPage(canvas, drawables[page], shift, 1 - fraction);
        if (page + 1 < drawables.length) {
            drawPage(canvas, drawables[page + 1], shift + getWidth() / 2, fraction);
        }
    }

    private void drawPage(Canvas canvas, Drawable drawable, int left, float alpha) {
        drawable.setBounds(left, 0, left + getWidth(), getHeight());
        drawable.setAlpha((int) (alpha * 255));
        drawable.draw(canvas);
    }
}
