/*
 * Forwards each touch event to the registered listeners before normal dispatch to the children, so
 * listeners see events whether or not a child later consumes them. The listeners' return values
 * are ignored and never change dispatch.
 */
package com.arcsoft.closeli.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** The player bar's container: each touch on it goes to its listeners first. */
public class LayoutForTouch extends FrameLayout {
    private final List<TouchEventListener> listeners = new ArrayList<TouchEventListener>();

    public LayoutForTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTouchEventListener(TouchEventListener listener) {
        // A null listener is dropped here. The same listener added twice is kept twice and is
        // called twice per event.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeTouchEventListener(TouchEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A disabled layout skips its listeners but still dispatches the event normally.
        if (isEnabled()) {
            for (TouchEventListener listener : listeners) {
                listener.onTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }
}
