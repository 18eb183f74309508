package com.arcsoft.common.widget;

/**
 * Stand-in for the wheel picker library that the app carries renamed into this package (see
 * WheelView): told of each change of a wheel's current item.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
