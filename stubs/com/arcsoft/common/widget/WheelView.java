/*
 * Shows a numeric wheel picker that the app's screens drive. Unlike the library's wheel, this one
 * draws only three rows and steps whole items while dragging, with no smooth scrolling or fling;
 * the library shows five rows by default and scrolls smoothly.
 */
package com.arcsoft.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheel picker library that the app carries renamed into this package (the
 * 1.x API of an open-source Android wheel widget; no build of it is served). Only the members that
 * the app calls: it shows the current item between its neighbours with the label beside it, moves
 * one item for each item height dragged, wraps round when cyclic, and tells its listeners of each
 * change.
 */
public class WheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private NumericWheelAdapter adapter;
    private String label;
    private int currentItem;
    private boolean cyclic;
    private float lastY;
    private float dragged;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(20 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** An index past either end wraps round on a cyclic wheel and is ignored otherwise. */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private float itemHeight() {
        return paint.getTextSize() * 2;
    }

    private String itemText(int index) {
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return "";
            }
            index = (index % count + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (paint.getTextSize() * 5) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) {
            return;
        }
        float x = getWidth() / 2f;
        float middle = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
        for (int i = -1; i <= 1; i++) {
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            String text = itemText(currentItem + i);
            if (i == 0 && label != null) {
                text = text + " " + label;
            }
            canvas.drawText(text, x, middle + i * itemHeight(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragged += lastY - event.getY();
                lastY = event.getY();
                // Each full item height dragged steps one item, and the rest stays in dragged.
                // Lifting the finger does nothing here, whereas the library settles the wheel onto
                // the nearest item.
                for (; dragged >= itemHeight(); dragged -= itemHeight()) {
                    setCurrentItem(currentItem + 1);
                }
                for (; dragged <= -itemHeight(); dragged += itemHeight()) {
                    setCurrentItem(currentItem - 1);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
