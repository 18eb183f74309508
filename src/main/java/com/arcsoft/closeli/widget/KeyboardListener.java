package com.arcsoft.closeli.widget;

/** Hears the soft keyboard open or close, by the bounds of the layout it resized. */
public interface KeyboardListener {
    void onSoftKeyboardToggled(int left, int top, int right, int bottom);
}
